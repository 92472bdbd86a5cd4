/*
 * Dialog button handler that reports success to an optional LogoutCallback and then dismisses the
 * dialog; a null callback only skips the notification, and the dialog closes either way.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import plobalapps.android.baselib.callbacks.LogoutCallback;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final LogoutCallback callback;
    final BaseFragment fragment;

    ConfirmClickListener(BaseFragment baseFragment, LogoutCallback logoutCallback) {
        this.fragment = baseFragment;
        this.callback = logoutCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LogoutCallback logoutCallback = this.callback;
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
        dialogInterface.dismiss();
    }
}
