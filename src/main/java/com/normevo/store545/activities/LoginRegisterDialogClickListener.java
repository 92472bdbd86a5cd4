/*
 * Dialog click listener for the login and register screen that dismisses the dialog on any button
 * press. The stored activity is not used.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class LoginRegisterDialogClickListener implements DialogInterface.OnClickListener {
    final LoginRegisterActivity activity;

    LoginRegisterDialogClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
