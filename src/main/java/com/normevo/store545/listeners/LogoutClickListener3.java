/*
 * Confirms logout from the profile fragment by showing a wait dialog and sending request 23 to the
 * host with the profile screen as analytics source. If the first configured feature is loginscreen
 * and the app is not a preview app, it also finishes the activity and restarts from
 * SplashActivity.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.utils.AppConfig;

class LogoutClickListener3 implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    LogoutClickListener3(ProfileFragment2 profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A click after the fragment has been detached does nothing, and the dialog is not
        // dismissed either.
        if (this.fragment.isAdded()) {
            this.fragment.alertShown = false;
            AnalyticsTracker.log("ProPg-logout-setOnClickListener");
            this.fragment.progressDialog.setMessage(this.fragment.getResources().getString(R.string.please_wait));
            this.fragment.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putString(this.fragment.getString(R.string.tag_analytics_macro_source_screen), this.fragment.getString(R.string.tag_analytics_value_my_profile));
            this.fragment.requestFromHost(23, bundle);
            // The size() > 0 check keeps get(0) from failing when no features are configured.
            if (AppConfig.features.size() > 0 && AppConfig.features.get(0).getId().equals("loginscreen") && !AppConfig.appInfo.is_preview_app()) {
                this.fragment.activity.finish();
                Intent intent = new Intent(this.fragment.activity, SplashActivity.class);
                this.fragment.startActivity(intent);
            }
            dialogInterface.dismiss();
        }
    }
}
