/*
 * Dialog click listener for the contact screen that keeps the activity but does nothing for any
 * button pressed.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ContactUsDialogClickListener implements DialogInterface.OnClickListener {
    final ContactUsActivity activity;

    ContactUsDialogClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
