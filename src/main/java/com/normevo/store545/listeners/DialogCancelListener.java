/*
 * Cancel button handler: it first tells the dialog's listener onCancel with a null argument, then
 * cancels the dialog.
 */
package com.normevo.store545.listeners;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final ConfirmDialog owner;

    DialogCancelListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onCancel(null);
        owner.cancel();
    }
}
