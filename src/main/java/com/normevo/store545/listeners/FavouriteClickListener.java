/*
 * Opens the favourites feature from the cart. It builds a JSON feature description and starts
 * MainActivityContainer with it and the cart's payment amount, then plays a slide transition. Any
 * failure is sent through ErrorReportTask and is not shown to the user.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class FavouriteClickListener implements View.OnClickListener {
    final CartAdapter fragment;

    FavouriteClickListener(CartAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        try {
            AnalyticsTracker.log("CarPg-add_more_faviourite_listener-OnClickListener");
            JSONObject item = new JSONObject();
            // The feature is described by its name, container id "6" and a favourite flag, and is
            // passed on as a JSON string in the feature_details extra.
            item.put("feature_name", fragment.getString(R.string.tag_favourites));
            item.put("container_id", "6");
            item.put("favourite", true);
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            // The current payment amount goes along so the opened screen has the cart total.
            intent.putExtra("payment_amount", fragment.paymentAmount);
            intent.putExtra("feature_details", item.toString());
            fragment.startActivity(intent);
            // Called right after startActivity so the slide animations apply to this transition.
            fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_API_KEY",
                    FavouriteClickListener.class.getSimpleName()).execute();
        }
    }
}
