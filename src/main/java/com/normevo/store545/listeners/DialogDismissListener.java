/*
 * A dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final CartAdapter fragment;

    DialogDismissListener(CartAdapter cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
