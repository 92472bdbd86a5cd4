/*
 * Handles any button of a dialog on the address edit screen, since which is never checked. It
 * sends service request 51 with an empty bundle, then covers the screen with a white loading
 * overlay.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

class EditAddressDialogClickListener implements DialogInterface.OnClickListener {
    private final EditAddressActivity activity;

    EditAddressDialogClickListener(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle b = new Bundle();
            activity.sendServiceRequest(51, b);
            activity.loadingOverlay.setVisibility(View.VISIBLE);
            activity.loadingOverlay.setBackgroundColor(Color.WHITE);
        } catch (Exception e) {
            // An exception from the request or the overlay goes to a background error report and
            // does not leave the click handler.
            new plobalapps.android.baselib.common.ErrorReportTask(activity,
                    e, "YOUR_APP_ID", "YOUR_API_KEY", EditAddressDialogClickListener.class.getSimpleName())
                    .execute();
        }
    }
}
