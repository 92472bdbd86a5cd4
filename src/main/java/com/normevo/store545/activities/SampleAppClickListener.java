/*
 * Switches the banner holder to a fixed sample store name, marks it as the sample app, and
 * requests that store's page data.
 */
package com.normevo.store545.activities;

import android.view.View;

class SampleAppClickListener implements View.OnClickListener {
    final AnimatedBannerHolder activity;

    SampleAppClickListener(AnimatedBannerHolder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.storeName = "plobalsampleapp";
        activity.isSampleApp = true;
        // storeName is assigned first, so the field and the argument passed here are the same
        // value.
        activity.onPageResponseJson(activity.storeName);
    }
}
