/*
 * Opens the orders screen from the checkout fragment on click and applies the right_in and
 * right_out animations.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.MyOrdersActivity;

class MyOrdersClickListener2 implements View.OnClickListener {

    final CheckoutFragment2 fragment;

    MyOrdersClickListener2(CheckoutFragment2 CheckoutFragment2) {
        fragment = CheckoutFragment2;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(view.getContext().getApplicationContext(), MyOrdersActivity.class);
        // The animation override comes right after this start so that it applies to this launch.
        fragment.startActivity(i);
        fragment.getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
