/*
 * A dialog button handler with an empty body, so pressing that button runs no cart logic.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogListener5 implements DialogInterface.OnClickListener {

    final CartAdapter page;

    NoOpDialogListener5(CartAdapter cartFragment) {
        this.page = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
