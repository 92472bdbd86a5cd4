/*
 * Handles the cart's shop-now button by leaving the cart. How it leaves depends on where the cart
 * was opened from and whether it runs standalone. Any exception raised along the way is passed to
 * ErrorReportTask instead of escaping the click handler.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class ShopNowClickListener2 implements View.OnClickListener {

    final CartAdapter fragment;

    ShopNowClickListener2(CartAdapter cartFragment) {
        this.fragment = cartFragment;
    }

    @Override
    public void onClick(View v) {

        try {
            AnalyticsTracker.log("CarPg-shopNowButton-setOnClickListener");
            // A switch on a String throws NullPointerException when source is null; that exception
            // is caught below and reported.
            switch(fragment.source){
                case "secondary":
                    fragment.activity.finish();
                    break;
                // For "drawer", the source itself is passed to navigate, while other sources that
                // are not "secondary" pass "change_tab_to_home". In standalone mode both cases
                // finish the activity instead.
                case "drawer":
                    if(!fragment.standalone){
                        fragment.navigator.navigate(fragment.activity.getString(R.string.config_shop_home), fragment.source);
                    }else {
                        fragment.activity.finish();
                    }
                    break;
                default:
                    if(!fragment.standalone){
                        fragment.navigator.navigate(fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    }else {
                        fragment.activity.finish();
                    }
                    break;
            }
        } catch (Exception exception) {
            new ErrorReportTask(fragment.activity, exception,
                    "YOUR_APP_ID", "YOUR_API_KEY", fragment.getContext().getClass().getSimpleName()).execute();
        }
    }
}
