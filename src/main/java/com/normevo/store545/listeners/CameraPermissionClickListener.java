/*
 * On click, asks the search fragment to request the camera runtime permission with request code 2,
 * so the answer reaches that fragment's own permission result handler.
 */
package com.normevo.store545.listeners;

import android.Manifest;
import android.view.View;

class CameraPermissionClickListener implements View.OnClickListener {
  final SearchFragment owner;

  CameraPermissionClickListener(SearchFragment pOwner) {
    owner = pOwner;
  }

  @Override public void onClick(View view) {
    String[] permissionsArrays = { Manifest.permission.CAMERA };
    owner.requestPermissions(permissionsArrays, 2);
  }
}
