/*
 * Handles any button of a dialog on the live streaming screen. It sends service request 16 with a
 * bundle whose ID entry is the get_view_type string resource.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

class LiveStreamingDialogClickListener implements DialogInterface.OnClickListener {
    private final LiveStreamingActivity activity;

    LiveStreamingDialogClickListener(final LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle b = new Bundle();
            b.putString("ID", activity.getString(R.string.get_view_type));
            activity.sendServiceRequest(16, b);

        } catch (Exception e) {
            // Exceptions go to a background error report and do not leave the click handler.
            new plobalapps.android.baselib.common.ErrorReportTask(activity,
                    e, "YOUR_APP_ID", "YOUR_API_KEY", LiveStreamingDialogClickListener.class.getSimpleName())
                    .execute();
        }
    }
}
