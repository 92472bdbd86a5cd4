/*
 * Dialog button handler that logs the tap, dismisses the sheet reached through the
 * SessionExpiredHandler's owner, then dismisses the dialog itself, which is expected to be
 * non-null.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import com.normevo.store545.analytics.AnalyticsTracker;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SessionExpiredHandler wrapper;

    LogoutConfirmListener(SessionExpiredHandler sessionExpiredHandler) {
        this.wrapper = sessionExpiredHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AnalyticsTracker.log("Base-logout-setOnClickListener");
        wrapper.owner.sheet.dismiss();
        dialogInterface.dismiss();
    }
}
