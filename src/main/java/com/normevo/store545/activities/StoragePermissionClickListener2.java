/*
 * On click, asks for external storage read and write permissions from the login/register activity.
 * Request code 4 keeps this result apart from the camera request, which uses code 2.
 */
package com.normevo.store545.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener2 implements View.OnClickListener {

    final LoginRegisterActivity activity;

    StoragePermissionClickListener2(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] PERMISSIONSSTORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, PERMISSIONSSTORAGE, 4);
    }
}
