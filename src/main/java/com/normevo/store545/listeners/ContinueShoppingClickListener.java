/*
 * Handles the profile screen's continue shopping button. It logs the tap, then either switches the
 * host to the shop home tab or closes the activity. Any exception raised on the way is sent off as
 * an error report.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class ContinueShoppingClickListener implements View.OnClickListener {
    final ProfileFragment2 owner;

    ContinueShoppingClickListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("ProPg-btn_continue_shopping-setOnClickListener");
            // Outside a container the host switches tabs to the configured shop home; inside one,
            // finishing the activity returns the user to the screen below.
            if(!this.owner.isInContainer) {
                this.owner.host.navigate(this.owner.activity.getString(R.string.config_shop_home), "change_tab_to_home");
            } else {
                this.owner.activity.finish();
            }
        } catch (Exception e) {
            // The report carries the simple class name of the fragment's context so it can be
            // traced to the screen that failed.
            ErrorReportTask task = new ErrorReportTask(this.owner.activity, e, "1708", "YOUR_APP_SECRET", this.owner.getContext().getClass().getSimpleName());
            task.execute(new String[0]);
        }

    }
}
