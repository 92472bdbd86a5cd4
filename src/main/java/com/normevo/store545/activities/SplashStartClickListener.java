/*
 * Retry button on the splash screen. It animates the tap and swaps the retry view for the progress
 * view. Only if a token is saved does it load config and data and mark loading as started.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;

class SplashStartClickListener implements View.OnClickListener {

    final SplashActivity activity;

    SplashStartClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.clickAnimation);
        activity.retryView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
        // Without a saved token, the progress view stays visible and nothing is loaded here.
        if (!TextUtils.isEmpty(activity.preferenceHelper
                .getSavedToken(activity
                        .getApplicationContext()))) {
            activity.loadConfig();
            activity.loadData();
            activity.loadingStarted = true;
        }
    }
}
