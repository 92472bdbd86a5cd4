/*
 * When the login screen's dialog is cancelled, answers the activity's pending filePathCallback
 * with null and then clears the field.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

    final LoginRegisterActivity activity;

    LoginCancelListener(LoginRegisterActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // If filePathCallback is already null, the call throws, the exception is swallowed and the
        // field is left as it was.
        try {
            this.activity.filePathCallback.onReceiveValue(null);
            this.activity.filePathCallback = null;
        } catch (Exception e) {
        }
    }
}
