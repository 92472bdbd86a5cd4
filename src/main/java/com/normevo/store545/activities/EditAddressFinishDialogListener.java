/*
 * Dialog button handler that finishes the owning edit-address activity whichever button was
 * pressed, because it ignores both the dialog and the button index.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class EditAddressFinishDialogListener implements DialogInterface.OnClickListener
{
    final EditAddressActivity activity;

    EditAddressFinishDialogListener(EditAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.finish();
    }
}
