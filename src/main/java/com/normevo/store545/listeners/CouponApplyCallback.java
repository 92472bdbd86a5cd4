/*
 * Receives the result of the coupon request started by ApplyCouponClickListener2, and reaches the
 * gift card fragment and dialog views through that listener. On success it sends a checkout update
 * chained to ShippingUpdateCallback2 when the new checkout needs shipping. Otherwise it refreshes
 * the checkout and totals and closes the loaders. On error it shows the server message on the
 * input layout and re-enables the apply button and text field.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.requests.CheckoutUpdateRequest;
import plobalapps.android.baselib.callbacks.ApiCallback;
import plobalapps.android.baselib.utils.AppConfig;

class CouponApplyCallback implements ApiCallback {
    final ApplyCouponClickListener2 parent;
    final Bundle bundle;

    CouponApplyCallback(ApplyCouponClickListener2 parent, Bundle bundle) {
        this.parent = parent;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(Object o) {
        Checkout helper = this.parent.fragment.checkoutHelper.getCheckoutNew();
        Checkout.ShippingDetails callBack = helper.shippingDetails;
        // This branch neither hides the loader nor dismisses the progress dialog here. It passes
        // the saved bundle and shipping details on to the next request.
        if (helper.requiresShipping) {
            new CheckoutUpdateRequest(-1, null, this.parent.fragment.activity.getApplicationContext(), this.parent.fragment.getString(R.string.list), this.bundle, new ShippingUpdateCallback2(this, callBack)).execute();
        } else {
            this.parent.fragment.refreshCheckout();
            this.parent.fragment.refreshTotals();
            this.parent.fragment.eventHelper.hideLoader();
            if (this.parent.fragment.progressDialog != null) {
                this.parent.fragment.progressDialog.dismiss();
            }
        }

    }

    @Override
    public void onError(Object o) {
        this.parent.fragment.eventHelper.hideLoader();
        // A null or blank error skips the message and only dismisses the progress dialog. A
        // non-empty error is shown but leaves the dialog open.
        if (o != null && !TextUtils.isEmpty(o.toString())) {
            String error = o.toString();
            if (!TextUtils.isEmpty(error) && this.parent.inputLayout != null) {
                SpannableString spannableString = new SpannableString(error);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the same flag the click listener
                // uses.
                spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), 33);
                this.parent.inputLayout.setError(spannableString);
                this.parent.inputLayout.setErrorEnabled(true);
            }
        } else if (this.parent.fragment.progressDialog != null) {
            this.parent.fragment.progressDialog.dismiss();
        }
        // These three lines undo the busy state set before the request, whatever the error was.
        this.parent.progressLayout.setVisibility(View.GONE);
        this.parent.applyButton.setVisibility(View.VISIBLE);
        this.parent.searchText.setEnabled(true);
    }
}
