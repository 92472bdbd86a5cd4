/*
 * On click, asks the images grid fragment to request external storage read and write permissions
 * with request code 4, which differs from the 2 used by the camera-and-storage request.
 */
package com.normevo.store545.listeners;

import android.Manifest;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
  final ImagesGridFragment fragment;

  StoragePermissionClickListener(ImagesGridFragment pFragment) {
    fragment = pFragment;
  }

  @Override public void onClick(View view) {
    String[] permissionsArrays =
        { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    fragment.requestPermissions(permissionsArrays, 4);
  }
}
