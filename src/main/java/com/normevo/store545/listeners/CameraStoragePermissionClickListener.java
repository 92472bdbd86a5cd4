/*
 * On click, asks the images grid fragment to request camera, external storage read and external
 * storage write permissions together in one runtime request.
 */
package com.normevo.store545.listeners;

import android.Manifest;
import android.view.View;

class CameraStoragePermissionClickListener implements View.OnClickListener {
  final ImagesGridFragment fragment;

  CameraStoragePermissionClickListener(ImagesGridFragment pFragment) {
    fragment = pFragment;
  }

  @Override public void onClick(View view) {
    String[] permissionsArrays =
        { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    // Request code 2 is what the fragment's result handler receives for this request; the
    // storage-only listener uses 4 instead.
    fragment.requestPermissions(permissionsArrays, 2);
  }
}
