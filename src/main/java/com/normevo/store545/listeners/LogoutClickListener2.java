/*
 * Handles a dialog button press: it logs the press, then dismisses both the holder's logout dialog
 * and the dialog that got the click.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

class LogoutClickListener2 implements DialogInterface.OnClickListener {
    final LogoutDialogHolder owner;

    LogoutClickListener2(LogoutDialogHolder logoutDialogHolder) {
        this.owner = logoutDialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int id) {
        com.normevo.store545.analytics.AnalyticsTracker.log("Base-logout-setOnClickListener");
        owner.logoutDialog.dismiss();
        dialog.dismiss();
    }
}
