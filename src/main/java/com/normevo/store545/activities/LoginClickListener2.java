/*
 * Handles the login button. It logs the click and, when the network helper reports a connection,
 * calls attemptLogin on LoginActivity.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

final class LoginClickListener2 implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(activity.TAG + "btn_login-setOnClickListener");
        if (activity.networkHelper.isConnected()) {
            activity.attemptLogin();
        } else {
            // With no connection, no login is tried; only the check-internet message is shown.
            activity.showMessage(activity.getResources().getString(R.string.check_internet));
        }
    }
}
