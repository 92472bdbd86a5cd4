/*
 * Closes PaymentOptionsActivity's payment dialog when the bound view is clicked; the dialog must
 * already exist by then.
 */
package com.normevo.store545.activities;

import android.view.View;

class PaymentDialogDismissListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentDialogDismissListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.paymentDialog.dismiss();
    }
}
