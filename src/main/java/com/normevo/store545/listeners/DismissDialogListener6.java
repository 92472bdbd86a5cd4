/*
 * Dialog button handler that only dismisses the dialog it belongs to; onClick never touches the
 * stored adapter.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    final CartAdapter owner;

    DismissDialogListener6(CartAdapter cartFragment) {
        this.owner = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
