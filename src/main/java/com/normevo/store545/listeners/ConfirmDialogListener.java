/*
 * Dialog button handler that runs the success hook of the supplied logout callback, if one was
 * given, and then closes the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import plobalapps.android.baselib.callbacks.LogoutCallback;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeliveryFragment owner;
    final LogoutCallback callback;

    ConfirmDialogListener(DeliveryFragment ge, LogoutCallback c_) {
        owner = ge;
        callback = c_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With a null callback the dialog still closes.
        if (callback != null) {
            callback.onSuccess();
        }
        dialogInterface.dismiss();
    }
}
