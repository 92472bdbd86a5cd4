/*
 * Dialog button handler that shows the camera permission message on SearchProductActivity, passing
 * false as the second argument of showPermissionMessage.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class SearchCameraPermissionDialogListener implements DialogInterface.OnClickListener {
    private final SearchProductActivity activity;

    SearchCameraPermissionDialogListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.showPermissionMessage(this.activity.getString(R.string.has_camera_permission), false);
    }
}
