/*
 * Removes a coupon on the payment options screen, and logs the click first. Offline, it only shows
 * the check-internet message. Online, it removes the coupon named by the clicked view's tag, or
 * appliedCouponCode when no tag is set.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class RemoveCouponClickListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    RemoveCouponClickListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("PayMPg-remove_coupon_click_listener");
        if (this.activity.connectionDetector.isConnected()) {
            String coupon = this.activity.appliedCouponCode;
            try {
                // A tag overrides the applied code, for example a tag of 5 becomes the string "5"
                // through String.valueOf; an exception here keeps the applied code.
                if (view.getTag() != null) {
                    coupon = String.valueOf(view.getTag());
                }
            } catch (Exception e) {
            }
            this.activity.removeCoupon(coupon);
        } else {
            this.activity.showMessage(this.activity.getString(R.string.check_internet));
        }
    }
}
