/*
 * Click listener tied to the payment options screen. Its onClick is empty, so clicks on its view
 * do nothing.
 */
package com.normevo.store545.activities;

import android.view.View;

final class PaymentClickListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
