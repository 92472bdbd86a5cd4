/*
 * Click handler for the view-more addresses row: it logs the tap to AnalyticsTracker, then calls
 * showAddresses on the profile fragment.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class ViewMoreClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ViewMoreClickListener(ProfileFragment2 profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-relative_view_more_address-setOnClickListener");
        this.fragment.showAddresses();
    }
}
