/*
 * On click, asks the login/register activity's user for camera, external storage read and external
 * storage write permissions in one runtime request.
 */
package com.normevo.store545.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener2 implements View.OnClickListener {

    final LoginRegisterActivity activity;

    CameraPermissionClickListener2(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] PERMISSIONSCAMERA = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Request code 2 comes back to the activity's permission result callback, which is how
        // this result is told apart from the storage-only request that uses code 4.
        ActivityCompat.requestPermissions(activity, PERMISSIONSCAMERA, 2);
    }
}
