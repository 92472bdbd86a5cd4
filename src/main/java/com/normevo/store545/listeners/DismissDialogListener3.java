/*
 * Dialog button handler that only dismisses its own dialog; the CartAdapter reference is held but
 * not used.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final CartAdapter owner;
    DismissDialogListener3(CartAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
