/*
 * Dialog button handler that runs ProductDetailsActivity's handleDialogAction first and then
 * cancels the dialog, so the action runs before any cancel listener fires.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    DialogCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.handleDialogAction();
        dialog.cancel();
    }
}
