/*
 * Dialog button handler on the payment options screen. It cancels the dialog and then finishes
 * PaymentOptionsActivity.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

final class PaymentCancelListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentCancelListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
