/*
 * Whichever dialog button uses this listener stores false under the camera permission preference
 * key.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final SearchFragment owner;

    PermissionDialogListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key string comes from resources, so other code must read the same
        // has_camera_permission resource to see this value.
        this.owner.putBooleanPref(this.owner.getString(R.string.has_camera_permission), false);
    }
}
