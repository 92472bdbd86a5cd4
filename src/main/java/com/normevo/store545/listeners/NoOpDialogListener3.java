/*
 * Dialog click handler with an empty body: pressing its button runs no code of its own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    final CartAdapter fragment;

    NoOpDialogListener3(CartAdapter cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
