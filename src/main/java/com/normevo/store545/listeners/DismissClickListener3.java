/*
 * A dialog button handler that ignores which button was pressed and always calls the host's
 * dismissDialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {

    final AddAddressDialog host;

    DismissClickListener3(AddAddressDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.dismissDialog();
    }
}
