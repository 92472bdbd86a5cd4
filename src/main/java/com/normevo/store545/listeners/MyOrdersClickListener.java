/*
 * Opens MyOrdersActivity. The intent is built from the clicked view's application context and
 * started through the host fragment.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.activities.MyOrdersActivity;

class MyOrdersClickListener implements View.OnClickListener {

    final HomeFragment host;

    MyOrdersClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), MyOrdersActivity.class);
        host.startActivity(intent);
    }
}
