/*
 * Start-shopping button handler for ProfileFragment2. Outside a container, it asks the host to
 * navigate to the configured shop home with a change_tab_to_home action. Inside a container, it
 * finishes the activity. Any exception is passed to an ErrorReportTask along with the simple name
 * of the context's class.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class StartShoppingListener implements View.OnClickListener {
    final ProfileFragment2 page;

    StartShoppingListener(ProfileFragment2 profileFragment) {
        this.page = profileFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("ProPg-btn_start_shopping-setOnClickListener");
            if (!page.isInContainer) {
                page.host.navigate(page.activity.getString(R.string.config_shop_home), "change_tab_to_home");
            } else {
                page.activity.finish();
            }
        } catch (Exception e) {
            new ErrorReportTask(page.activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398", page.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
