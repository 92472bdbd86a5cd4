/*
 * Dialog button handler that does nothing on click; the CartAdapter host is held but never read.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class ControllerNoOpDialogListener implements DialogInterface.OnClickListener {
    final CartAdapter host;
    ControllerNoOpDialogListener(CartAdapter host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
