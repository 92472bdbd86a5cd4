/*
 * Handles the profile screen's tap on the orders "view more" control: it logs the tap, opens the
 * order tracking screen with the app's transition, and records an analytics event.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.TrackOrderActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

class OrderViewMoreListener implements View.OnClickListener {

    final ProfileFragment2 fragment;

    OrderViewMoreListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.log("ProPg-relative_order_view_more-setOnClickListener");

        Intent intent = new Intent(fragment.getActivity(), TrackOrderActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(2130772027, 2130772026);

        // The event's source screen name comes from the orders tag string resource and is paired
        // with the fixed action "My Order Viewed".
        fragment.trackEvent(fragment.activity.getString(R.string.tag_source_screen_orders), "My Order Viewed");

    }
}
