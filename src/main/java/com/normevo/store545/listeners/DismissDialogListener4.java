/*
 * Any button using this listener simply dismisses the dialog it belongs to.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final CreditCardFragment owner;

    DismissDialogListener4(CreditCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
