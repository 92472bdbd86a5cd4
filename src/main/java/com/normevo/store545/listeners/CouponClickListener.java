/*
 * Handles a tap on GiftCardFragment's coupon-code row: it always logs the tap, and only opens the
 * coupon dialog when no coupon code is set.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class CouponClickListener implements View.OnClickListener {
    final GiftCardFragment fragment;

    CouponClickListener(GiftCardFragment giftCardFragment) {
        this.fragment = giftCardFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(
                fragment.logTag + "layout_coupon_code-setOnClickListener");
        // TextUtils.isEmpty treats both null and "" as having no code.
        if (TextUtils.isEmpty(fragment.couponCode))
            fragment.openCouponDialog();

    }
}
