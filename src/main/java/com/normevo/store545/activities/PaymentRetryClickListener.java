/*
 * Calls retryPayment on click only while no payment option is selected (null or empty); otherwise
 * the click does nothing.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;

class PaymentRetryClickListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentRetryClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.selectedPaymentOption))
            activity.retryPayment();
    }
}
