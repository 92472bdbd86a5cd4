/*
 * Dialog click listener for HomeFragment whose onClick does nothing, for buttons that need a
 * listener but no action of their own.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class NoOpDialogListener4 implements DialogInterface.OnClickListener
{
    final HomeFragment fragment;

    NoOpDialogListener4(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        //Nothing to do
    }
}
