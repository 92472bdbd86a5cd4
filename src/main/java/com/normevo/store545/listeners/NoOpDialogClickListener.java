/*
 * Dialog click listener tied to an address selection sheet; its onClick does nothing, so a click
 * has no effect of its own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final AddressSelectionSheet dialog;

    NoOpDialogClickListener(final AddressSelectionSheet dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i)
    {

    }
}
