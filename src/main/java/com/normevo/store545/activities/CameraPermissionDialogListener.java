/*
 * Handles a dialog button by telling the search activity that camera permission is not held,
 * stored under the has_camera_permission string key.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
    final SearchProductNewActivity activity;

    CameraPermissionDialogListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPermissionState(activity.getString(R.string.has_camera_permission), false);
    }
}
