/*
 * Logs a click on the coupon row and opens the coupon dialog of ShippingChargesActivity.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

final class CouponClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    CouponClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(activity.TAG + "layout_coupon_code-setOnClickListener");
        // The dialog opens only while no coupon code is set; once a code is present, the click is
        // only logged.
        if (TextUtils.isEmpty(activity.couponCode)) {
            activity.showCouponDialog();
        }
    }
}
