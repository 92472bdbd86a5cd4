/*
 * Dialog button handler for the payment options screen whose click does nothing, leaving any
 * dismissal to the dialog itself.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class PaymentDismissListener implements DialogInterface.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentDismissListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
