/*
 * Dialog button handler whose only effect is to dismiss the dialog it belongs to.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CartAdapter owner;

    DismissDialogListener2(CartAdapter gh) {
        owner = gh;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
