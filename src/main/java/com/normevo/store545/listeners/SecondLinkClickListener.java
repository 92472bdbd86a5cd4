package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

/** The profile's second link: the form that changes the account's e-mail. */
class SecondLinkClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    SecondLinkClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-second_link-setOnClickListener");
        fragment.showEditDialog();
    }
}
