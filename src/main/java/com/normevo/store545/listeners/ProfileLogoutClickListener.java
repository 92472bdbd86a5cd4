/*
 * Click handler for the profile logout row: it logs the tap and asks ProfileFragment2 to show its
 * alert with the logout message, passing true through to showAlert.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class ProfileLogoutClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ProfileLogoutClickListener(ProfileFragment2 profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-relativelayout_logout-setOnClickListener");
        ProfileFragment2 profileFragment = this.fragment;
        profileFragment.showAlert(profileFragment.getString(R.string.dialog_logout_message), true);
    }
}
