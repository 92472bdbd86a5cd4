/*
 * Opens the favourites list from the profile screen. A tap builds the container feature JSON
 * (localized favourites title, container id "6", favourite flag true) and starts
 * MainActivityContainer with it, using a custom transition. It then asks the host to switch the
 * profile tab to favourites and logs a "Favorites Viewed" event. Any exception goes to an error
 * report task named after the context's class.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

/**
 * Class Name: FavouriteViewMoreClickListener
 * Implements: View.OnClickListener
 * Description: A listener class to handle click events related to favourite view.
 */
class FavouriteViewMoreClickListener implements View.OnClickListener
{
    final ProfileFragment2 fragment;

    FavouriteViewMoreClickListener(final ProfileFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        try
        {
            AnalyticsTracker.log("ProPg-relative_fav_view_more-setOnClickListener");
            final JSONObject feature_details = new JSONObject();
            feature_details.put("feature_name", this.fragment.activity.getString(R.string.tag_favourites));
            feature_details.put("container_id", "6");
            feature_details.put("favourite", true);

            // getActivity() must be non-null here; otherwise the exception goes to the catch and
            // nothing is opened.
            final Intent productIntent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            productIntent.putExtra("feature_details", feature_details.toString());

            this.fragment.startActivity(productIntent);
            this.fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
            // The tab switch runs after the activity is started, using the shop-profile config key
            // and "change_tab_to_favourite".
            this.fragment.host.navigate(this.fragment.getResources()
                    .getString(R.string.config_shop_profile), "change_tab_to_favourite");
            this.fragment.trackEvent(this.fragment.activity.getString(R.string.tag_source_screen_favorites), "Favorites Viewed");
        }
        catch(Exception e)
        {
            new ErrorReportTask(this.fragment.activity, e, "YOUR_SELLER_ID", "YOUR_ANDROID_TOKEN",
                    this.fragment.getContext().getClass().getSimpleName()).execute();
        }
    }
}
