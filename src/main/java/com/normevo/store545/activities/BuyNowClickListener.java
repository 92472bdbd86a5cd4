/*
 * Starts the buy-now flow when its view is clicked. It shows a transparent loading overlay, sends
 * a "cta_click" event with a {"type":"buy_now"} payload through the activity, and passes a
 * BuyNowCallback that continues or reports failure. Any exception raised on the way goes to
 * ErrorReportTask instead of escaping the click handler.
 */
package com.normevo.store545.activities;

import android.view.View;

import org.json.JSONObject;

import com.normevo.store545.analytics.AnalyticsTracker;
import plobalapps.android.baselib.common.ErrorReportTask;

class BuyNowClickListener implements View.OnClickListener
{
    final ProductDetailsActivity activity;

    BuyNowClickListener(final ProductDetailsActivity this$0)
    {
        this.activity = this$0;
    }

    @Override
    public void onClick(final View v)
    {
        try {
            // Colour 0 is fully transparent.
            this.activity.loadingView.setBackgroundColor(0);
            // The overlay stays up after this returns; BuyNowCallback.onFailure is one place that
            // hides it again.
            this.activity.loadingView.setVisibility(View.VISIBLE);
            final JSONObject json = new JSONObject();
            json.put("type", "buy_now");
            ProductDetailsActivity.access$17900(this.activity, "cta_click", json, new BuyNowCallback(this));
            AnalyticsTracker.log("PDPg-buy_now_click_listener-onClick-variant-id-" + this.activity.variantId);
        }
        catch (Exception e)
        {
                new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.activity.getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
