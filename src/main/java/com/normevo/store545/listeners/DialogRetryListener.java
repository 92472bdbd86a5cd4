/*
 * Dialog button handler that asks the cart adapter to retry and then dismisses the dialog.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {
    final CartAdapter owner;

    DialogRetryListener(CartAdapter fg) {
        owner = fg;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.retry();
        arg0.dismiss();

    }
}
