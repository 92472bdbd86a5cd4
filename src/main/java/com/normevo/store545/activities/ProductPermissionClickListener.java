/*
 * Click handler that asks for camera and external storage read and write permissions. The result
 * comes back to ProductDetailsActivity's permission callback under request code 2.
 */
package com.normevo.store545.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class ProductPermissionClickListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;

    ProductPermissionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
    }
}
