/*
 * Dialog button handler whose click only dismisses the dialog that fired it.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity host;

    DismissDialogListener(BaseActivity host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
