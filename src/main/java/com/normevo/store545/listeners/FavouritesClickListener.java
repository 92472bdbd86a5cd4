/*
 * Opens the favourites screen from the profile page. It builds a JSON feature descriptor and
 * passes it as a string extra to MainActivityContainer, then tells the host navigator to switch to
 * the favourites tab. It then records a "Favorites Viewed" event. Any exception along the way goes
 * to ErrorReportTask instead of propagating.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class FavouritesClickListener implements View.OnClickListener {

    final ProfileFragment2 host;

    FavouritesClickListener(ProfileFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("ProPg-favRelativeLayout-setOnClickListener");
            // The receiving activity reads this descriptor from the "feature_details" extra as a
            // JSON string. Its fields are the localized feature name, container id "6" and the
            // favourite flag.
            JSONObject featureObject = new JSONObject();
            String feature_name = host.activity.getString(R.string.tag_favourites);
            featureObject.put("feature_name", feature_name);
            featureObject.put("container_id", "6");
            featureObject.put("favourite", true);
            Intent intent = new Intent(host.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", featureObject.toString());
            host.startActivity(intent);
            // The enter and exit animations are given as literal resource ids.
            host.getActivity().overridePendingTransition(2130772027, 2130772026);
            // Navigation runs after startActivity, so the tab change is requested while the new
            // activity is already launching.
            host.host.navigate(host.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
            host.trackEvent(host.activity.getString(R.string.tag_source_screen_my_profile), "Favorites Viewed");
        } catch (Exception ex) {
            // The report is tagged with the simple class name of the fragment's context.
            new ErrorReportTask(host.activity, ex, "YOUR_APP_ID", "YOUR_APP_KEY", host.getContext().getClass().getSimpleName()).execute();
        }
    }
}
