/*
 * Sends the cart's shop-now tap to the right place. A secondary cart closes its activity with a
 * slide-down exit. A drawer or any other source goes to the shop home through the navigator, or
 * just finishes when the host is standalone. Any exception, including one from a null source, is
 * reported through ErrorReportTask.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class ShopNowClickListener implements View.OnClickListener {
    final CartAdapter host;
    ShopNowClickListener(CartAdapter host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("CarPg-shopNowButton-setOnClickListener");
            // The cases are matched by exact, case-sensitive string comparison; unknown sources
            // take the default case.
            switch (host.source) {
                case "secondary":
                    host.activity.finish();
                    // The transition is set right after finish() so it applies to this exit.
                    host.activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down_top);
                    break;
                case "drawer":
                    // The drawer keeps its own source for the navigator; the default case requests
                    // change_tab_to_home.
                    if (!host.standalone)
                        host.navigator.navigate(host.activity.getString(R.string.config_shop_home), host.source);
                    else host.activity.finish();
                    break;
                default:
                    if (!host.standalone)
                        host.navigator.navigate(host.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    else host.activity.finish();
                    break;
            }

        } catch (Exception e) {
            new ErrorReportTask(host.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", host.getContext().getClass().getSimpleName()).execute();
        }
    }
}
