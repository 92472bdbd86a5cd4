/*
 * Positive-button handler for a dialog: it runs the logout callback's onSuccess when a callback
 * was given, and then dismisses the dialog in every case.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

import plobalapps.android.baselib.callbacks.LogoutCallback;

class DialogSuccessClickListener implements DialogInterface.OnClickListener {
    final LogoutCallback callback;
    final BaseActivity activity;

    DialogSuccessClickListener(BaseActivity baseActivity, LogoutCallback logoutCallback) {
        this.activity = baseActivity;
        this.callback = logoutCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The callback runs before dismiss, so work done in onSuccess happens while the dialog is
        // still on screen.
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        dialogInterface.dismiss();
    }
}
