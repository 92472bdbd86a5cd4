/*
 * Runs after a logout succeeds. It logs the event, sends service request 23 with my-profile as the
 * analytics source screen, and finishes the order tracking activity.
 */
package com.normevo.store545.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.listeners.SuccessListener;

class LogoutSuccessListener implements SuccessListener {
    final TrackOrderActivity activity;
    LogoutSuccessListener(TrackOrderActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess() {
        AnalyticsTracker.log("Base-logout-setOnClickListener");
        Bundle data = new Bundle();
        data.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
        activity.sendServiceRequest(23, data);

        // finish runs only after the request has been handed to sendServiceRequest.
        activity.finish();
    }
}
