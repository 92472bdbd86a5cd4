/*
 * Serves as the success callback of the session-expired alert that PasswordUpdateCallback shows.
 * It logs the action and asks the host to perform request 23 with the profile screen as the
 * analytics source. When the first configured feature is the login screen and the app is not a
 * preview build, it finishes the activity and starts SplashActivity.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.SplashActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.utils.AppConfig;

class LogoutCallback implements plobalapps.android.baselib.callbacks.SuccessCallback {
    final PasswordUpdateCallback owner;

    LogoutCallback(PasswordUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        AnalyticsTracker.log("Base-logout-setOnClickListener");
        Bundle _bundle = new Bundle();
        _bundle.putString(owner.fragment.getString(R.string.tag_analytics_macro_source_screen), owner.fragment.getString(R.string.tag_source_screen_my_profile));
        owner.fragment.requestFromHost(23, _bundle);
        // The size check guards the get(0) call, so an empty feature list skips the restart.
        if (AppConfig.features.size() > 0 && AppConfig.features
                .get(0).getId().equals("loginscreen") && !AppConfig.appInfo
                .is_preview_app()) {
            owner.fragment.activity.finish();

            Intent intent = new Intent(owner.fragment.activity, SplashActivity.class);
            owner.fragment.startActivity(intent);
        }
    }
}
