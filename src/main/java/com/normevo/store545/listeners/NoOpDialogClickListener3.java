/*
 * Dialog button listener whose click changes nothing; the cart adapter reference it keeps is not
 * used in onClick.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

/**
 * No op click listener
 */
class NoOpDialogClickListener3 implements android.content.DialogInterface.OnClickListener {
    final CartAdapter owner;

    NoOpDialogClickListener3(CartAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
