/*
 * Receives the result of the gift-card apply request that GiftCouponApplyListener2 starts. Success
 * refreshes the checkout and totals, hides the loader, closes the coupon dialog and tracks an
 * event. Failure hides the loader and shows the error on the input layout in the app typeface. It
 * then restores the apply button and re-enables the input that the click handler hid and disabled.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.view.ErrorTextSpan;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.utils.AppConfig;

class ApplyCouponCallback implements ResultCallback {

    final GiftCouponApplyListener2 parent;

    ApplyCouponCallback(GiftCouponApplyListener2 giftCouponApplyListener2) {
        this.parent = giftCouponApplyListener2;
    }

    @Override
    public void onSuccess(Object o) {
        parent.owner.refreshCheckout();
        parent.owner.refreshTotals();
        parent.owner.eventHelper.hideLoader();
        if (parent.owner.couponDialog != null) {
            parent.owner.couponDialog.dismiss();
        }
        parent.owner.eventHelper.trackEvent("address_shipping_page_update_shipping", "");

    }

    @Override
    public void onError(Object o) {
        parent.owner.eventHelper.hideLoader();
        if (o != null && !TextUtils.isEmpty(o.toString())) {
            String error = o.toString();
            if (!TextUtils.isEmpty(error)) {
                if (parent.inputLayout != null) {
                    SpannableString text = new SpannableString(error);
                    text.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, text.length()
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    parent.inputLayout.setError(text);
                    parent.inputLayout.setErrorEnabled(true);
                }
            }
        } else if (parent.owner.couponDialog != null) {
            parent.owner.couponDialog.dismiss();
        }

        // These steps run on every error, so the user can edit the code and try again.
        parent.progressLayout.setVisibility(View.GONE);
        parent.applyButton.setVisibility(View.VISIBLE);
        parent.input.setEnabled(true);
    }
}
