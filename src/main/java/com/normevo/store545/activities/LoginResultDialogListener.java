/*
 * Handles a dialog button. When the screen name is exactly "loginscreen", it returns RESULT_OK
 * with a register extra of 10 and finishes the fragment's activity with a transition. It cancels
 * the dialog in every case.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.normevo.store545.listeners.HomeFragment;

class LoginResultDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment parent;
    final String screenName;

    LoginResultDialogListener(HomeFragment parent, String screenName) {
        this.parent = parent;
        this.screenName = screenName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isEmpty also covers null, so a null or empty screen name goes straight to cancel.
        if (!TextUtils.isEmpty(screenName) && screenName.equals("loginscreen")) {
            Intent retry = new Intent();

            retry.putExtra("register", 10);
            parent.activity.setResult(Activity.RESULT_OK, retry);
            parent.activity.finish();
            parent.activity.overridePendingTransition(2130772027, 2130772026);
        }

        dialog.cancel();
    }
}
