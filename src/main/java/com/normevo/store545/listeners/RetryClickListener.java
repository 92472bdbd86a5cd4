/*
 * The profile error screen's retry button logs the tap, runs the login status check again and
 * plays the fragment's click animation on the button.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class RetryClickListener implements View.OnClickListener {
    final ProfileFragment2 owner;

    RetryClickListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-error_screen_retry_btn-setOnClickListener");
        // The check starts before the animation, so the reload does not wait for the visual
        // feedback.
        this.owner.checkLoginStatus();
        view.startAnimation(this.owner.clickAnimation);
    }
}
