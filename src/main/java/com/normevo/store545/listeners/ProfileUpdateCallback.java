/*
 * Reports the outcome of a profile update on the profile screen, using the name and email captured
 * when the update was sent. Success and failure both dismiss any progress dialog, show a toast and
 * track a Profile Updated event carrying the same message. Only success refreshes the displayed
 * customer info.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;

class ProfileUpdateCallback implements ResultCallback {

    final String name;
    final String email;
    final ProfileFragment3 profile;


    ProfileUpdateCallback(ProfileFragment3 profileFragment, String name, String email) {
        profile = profileFragment;
        this.name = name;
        this.email = email;
    }

    @Override
    public void onSuccess(Object object) {

        profile.showToast(profile.getString(R.string.profile_successfully_updated));
        if (profile.progressDialog != null)
            profile.progressDialog.dismiss();
        profile.trackProfileEvent("Profile Updated", profile.getString(R.string.profile_successfully_updated), name, email);
        profile.populateCustomerInfo();
    }

    @Override
    public void onError(Object object) {

        if (profile.progressDialog != null)
            profile.progressDialog.dismiss();

        profile.showToast(profile.getString(R.string.profile_updated_failed));
        profile.trackProfileEvent("Profile Updated", profile.getString(R.string.profile_updated_failed), name, email);


    }

}
