/*
 * Dialog button listener that holds its BankDepositClickListener owner but runs no code when a
 * button is pressed.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final BankDepositClickListener owner;

    ErrorDialogClickListener(BankDepositClickListener owner ) {
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
