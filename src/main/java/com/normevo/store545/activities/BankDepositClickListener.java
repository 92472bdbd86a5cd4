/*
 * Shows a confirmation dialog when the bank-deposit view is clicked. The yes button goes to
 * BankDepositConfirmListener and cancel goes to ErrorDialogClickListener, and each is given this
 * listener so it can reach the activity.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.view.View;

import com.mikelau.croperino.R;

class BankDepositClickListener implements View.OnClickListener {
    /**
     * BankDepositConfirmListener reads the payment amount, buy-now flag and order id through this
     * field.
     */
    final BankDepositActivity activity;

    BankDepositClickListener(BankDepositActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(R.string.confirm_noted_bank_details).setPositiveButton(this.activity.getString(R.string.bnt_yes_proceed), new BankDepositConfirmListener(this)).setNegativeButton(this.activity.getString(R.string.cancel_btn), new ErrorDialogClickListener(this));
        builder.create().show();
    }
}
