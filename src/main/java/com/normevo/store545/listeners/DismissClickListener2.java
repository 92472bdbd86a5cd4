/*
 * Dialog button handler whose click just dismisses the dialog that raised it, whichever button was
 * pressed.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
    final BaseFragment owner;

    DismissClickListener2(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
