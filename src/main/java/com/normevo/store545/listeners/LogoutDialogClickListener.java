/*
 * Dialog button handler that logs the logout event, then closes the fragment held by its
 * AddressSaveCallback owner, then the dialog itself, for whichever button was pressed.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import com.normevo.store545.analytics.AnalyticsTracker;

/**
 * Dismisses the owner's fragment and the dialog on click
 */
class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final AddressSaveCallback owner;

    LogoutDialogClickListener(AddressSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsTracker.log("Base-logout-setOnClickListener");
        this.owner.fragment.dismiss();
        dialog.dismiss();
    }
}
