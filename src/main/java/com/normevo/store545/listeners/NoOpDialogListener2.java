/*
 * Dialog click listener tied to a gift card fragment; its onClick does nothing, so a click has no
 * effect of its own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
    final GiftCardFragment owner;

    NoOpDialogListener2(GiftCardFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i)
    {

    }
}
