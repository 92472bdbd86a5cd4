/*
 * Click handler that asks PaymentOptionsActivity to load its payment options again through
 * reloadPaymentOptions.
 */
package com.normevo.store545.activities;

import android.view.View;

class PaymentRefreshClickListener implements View.OnClickListener {
    private final PaymentOptionsActivity activity;

    PaymentRefreshClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.reloadPaymentOptions();
    }
}
