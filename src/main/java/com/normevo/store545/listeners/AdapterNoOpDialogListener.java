/*
 * Dialog button handler whose click does nothing; the CartAdapter reference is held but never
 * read.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class AdapterNoOpDialogListener implements DialogInterface.OnClickListener {
    final CartAdapter owner;
    AdapterNoOpDialogListener(CartAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
