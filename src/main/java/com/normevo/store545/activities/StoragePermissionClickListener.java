/*
 * On click, asks for read and write external storage permissions with request code 4. The result
 * arrives in the activity's onRequestPermissionsResult under that code.
 */
package com.normevo.store545.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    StoragePermissionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, 4);
    }
}
