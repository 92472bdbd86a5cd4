/*
 * OK-button handler for alerts shown by AlertResponseObserver; onClick takes no action, so the
 * dialog just closes as AlertDialog buttons do by default.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

    final AlertResponseObserver observer;

    AlertOkListener(AlertResponseObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
