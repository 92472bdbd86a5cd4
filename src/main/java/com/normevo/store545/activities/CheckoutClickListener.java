/*
 * Forwards a tap on the order confirmation screen straight to the activity's startCheckout, with
 * no checks of its own.
 */
package com.normevo.store545.activities;

import android.view.View;

class CheckoutClickListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    CheckoutClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startCheckout();
    }
}
