/*
 * Click handler for the profile screen's order row. It logs a tag, opens TrackOrderActivity with a
 * custom transition, and then reports a My Order Viewed event tagged with the my-profile source
 * screen.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.TrackOrderActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

class OrderTrackClickListener implements View.OnClickListener {


    final ProfileFragment2 fragment;

    OrderTrackClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.log("ProPg-myOrderRelativeLayout-setOnClickListener");

        Intent trackIntent = new Intent(fragment.getActivity(), TrackOrderActivity.class);

        fragment.startActivity(trackIntent);
        // The transition is set directly after startActivity so that it applies to this launch.
        fragment.getActivity().overridePendingTransition(2130772027, 2130772026);

        //add analytics
        fragment.trackEvent(fragment.activity.getString(R.string.tag_source_screen_my_profile),
                "My Order Viewed");

    }
}
