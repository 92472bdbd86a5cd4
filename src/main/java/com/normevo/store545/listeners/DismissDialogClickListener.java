/*
 * Dialog button handler that dismisses the dialog whichever button was pressed, ignoring the
 * button id.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CartAdapter owner;

    DismissDialogClickListener(CartAdapter owner) {
        this.owner = owner;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
