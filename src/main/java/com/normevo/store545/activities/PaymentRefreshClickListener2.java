package com.normevo.store545.activities;

import android.view.View;

class PaymentRefreshClickListener2 implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentRefreshClickListener2(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All the refresh work is in reloadPaymentOptions; this only forwards the click.
        activity.reloadPaymentOptions();
    }
}
