/*
 * Click handler for the profile screen's address row. It logs a tag through AnalyticsTracker, asks
 * the owning ProfileFragment2 to show its addresses, and then reports an event tagged with the
 * my-profile source screen.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

/**
 * Opens the address selection sheet and records an "Address Viewed" event.
 */
class AddressClickListener implements View.OnClickListener
{
    final ProfileFragment2 fragment;

    AddressClickListener(ProfileFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("ProPg-myAddressRelativeLayout-setOnClickListener");
        fragment.showAddresses();

        //add analytics
        fragment.trackEvent(fragment.activity.getString(R.string.tag_source_screen_my_profile),"Address Viewed");
    }
}
