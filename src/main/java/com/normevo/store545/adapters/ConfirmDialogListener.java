/*
 * Handles a dialog confirm: it dismisses the dialog, then starts an ApiRequestTask built from the
 * adapter's application context and the key and id strings given.
 */
package com.normevo.store545.adapters;

import android.content.DialogInterface;

import plobalapps.android.baselib.common.ApiRequestTask;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ProductsAdapter owner;

    ConfirmDialogListener(ProductsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the task starts, so it closes no matter what the task
        // does.
        dialog.dismiss();
        ApiRequestTask analyticsTask = new ApiRequestTask(
                owner.context.getApplicationContext(),
                "YOUR_API_KEY",
                "YOUR_APP_ID"
        );
        analyticsTask.execute();
    }
}
