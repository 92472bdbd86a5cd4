/*
 * Retries loading the product list from its error screen, and the error layout is hidden first.
 * When online, the loading view is shown and a request goes out. Offline, loading is hidden and a
 * check-internet error appears. The retry animation runs on the tapped view in every case.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class ProductRetryClickListener implements View.OnClickListener {

    final ProductActivity activity;

    ProductRetryClickListener(ProductActivity activity ) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("PLPg-error_screen_retry_btn");
        activity.errorLayout.setVisibility(View.GONE);
        if (activity.networkUtil.isConnected()) {
            activity.loadingView.setVisibility(View.VISIBLE);
            // equals is called on productSource, so the field must be non-null here. The matching
            // source sends code 59 with category details, and any other source sends code 12 with
            // an empty bundle.
            if (activity.productSource.equals("LIMESPOT")) {
                Bundle data = new Bundle();
                data.putString("TAG", "LIMESPOT");
                // The type extra is only added when the category's extra details are non-empty.
                if (!TextUtils.isEmpty(activity.currentCategory.getExtra_details())) {
                    data.putString(activity.getString(R.string.type), activity.currentCategory.getExtra_details());
                }
                data.putString("ID", activity.currentCategory.getId());
                data.putString(activity.getString(R.string.tag_analytics_macro_source_screen),activity.getString(R.string.source_screen_plp));
                activity.sendRequest(59, data);
            } else {
                Bundle data = new Bundle();
                activity.sendRequest(12, data);
            }
        } else {
            activity.loadingView.setVisibility(View.GONE);
            activity.showErrorMessage(activity.getString(R.string.check_internet));
        }
        v.startAnimation(activity.retryAnimation);
    }
}
