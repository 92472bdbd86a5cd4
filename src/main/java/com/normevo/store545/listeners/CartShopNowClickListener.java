/*
 * Handles the cart's shop-now button by leaving the cart in a way that depends on where it was
 * opened. A secondary cart finishes its activity with a slide-down exit. Any other source
 * navigates to the shop home, unless the adapter is standalone, in which case the activity just
 * finishes. Any exception is reported through ErrorReportTask.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class CartShopNowClickListener implements View.OnClickListener {
    final CartAdapter owner;
    CartShopNowClickListener(CartAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("CarPg-shopNowButton-setOnClickListener");
            // A null source throws inside the switch, which ends in the error report below.
            switch (owner.source) {
                case "secondary":
                    owner.activity.finish();
                    // This follows finish() so the hold and slide-out animation applies to this
                    // activity's exit.
                    owner.activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down_top);
                    break;
                case "drawer":
                    // The drawer passes its own source to the navigator, while the default case
                    // asks for a switch to the home tab.
                    if (!owner.standalone)
                        owner.navigator.navigate(owner.activity.getString(R.string.config_shop_home), owner.source);
                    else owner.activity.finish();
                    break;
                default:
                    if (!owner.standalone)
                        owner.navigator.navigate(owner.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    else owner.activity.finish();
                    break;
            }

        } catch (Exception e) {
            new ErrorReportTask(owner.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY", owner.getContext().getClass().getSimpleName()).execute();
        }
    }
}
