/*
 * Handles the reply to a password change on the profile screen. On success it clears the loading
 * flag and closes the bottom sheet and progress dialog. It then shows a toast, broadcasts the
 * logout_broadcast action and shows a session alert whose callback is a LogoutCallback. On failure
 * it clears the flag, closes the progress dialog and shows a failure toast. Both outcomes record a
 * "Password Updated" screen event with the matching message.
 */
package com.normevo.store545.listeners;

import android.content.Intent;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ApiCallback;

/**
 * To handle the update password response
 */
class PasswordUpdateCallback implements ApiCallback {
    final ProfileFragment2 fragment;

    PasswordUpdateCallback(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        this.fragment.isLoading = false;
        if (this.fragment.bottomSheetDialog != null) {
            // The bottom sheet is dismissed only when it exists and is on screen.
            if (this.fragment.bottomSheetDialog.isShowing()) {
                this.fragment.bottomSheetDialog.dismiss();
            }
        }
        this.fragment.showToast(this.fragment.getString(R.string.password_successfully_updated));
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }
        // The end of the session is announced through a broadcast with the action logout_broadcast
        // before the alert appears.
        Intent intent = new Intent("logout_broadcast");
        this.fragment.activity.sendBroadcast(intent);
        this.fragment.showAlertDialog(this.fragment.getString(R.string.session_expire), false, new LogoutCallback(this));
        this.fragment.trackScreenEvent("Password Updated", this.fragment.getString(R.string.password_successfully_updated));
    }

    @Override
    public void onError(Object response) {
        this.fragment.isLoading = false;
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }
        this.fragment.showToast(this.fragment.getString(R.string.password_updated_failed));
        this.fragment.trackScreenEvent("Password Updated", this.fragment.getString(R.string.password_updated_failed));
    }
}
