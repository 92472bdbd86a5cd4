/*
 * Opens the contact-us screen from the checkout fragment on click, tracking the click with the
 * support tag first.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.ContactUsActivity;

class ContactUsClickListener implements View.OnClickListener {

    final CheckoutFragment2 fragment;

    ContactUsClickListener(CheckoutFragment2 CheckoutFragment2) {
        fragment = CheckoutFragment2;
    }

    @Override
    public void onClick(View view) {
        fragment.trackContactUsClick(fragment.getString(R.string.tag_support_contact_us));
        Intent i = new Intent(view.getContext().getApplicationContext(), ContactUsActivity.class);
        fragment.startActivity(i);
        // Called right after startActivity so the animation applies to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
