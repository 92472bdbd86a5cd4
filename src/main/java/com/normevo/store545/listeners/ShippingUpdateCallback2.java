/*
 * Handles the result of a shipping-rate update in checkout, reaching the checkout fragment through
 * the coupon callback's parent. On success it checks whether the chosen rate is still offered,
 * then either refreshes checkout and totals or shows a shipping error. On failure the outcome
 * depends on whether a rate with a non-empty id had been chosen. In every path the progress
 * dialog, if any, is dismissed and the loader is hidden.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate;

import java.util.List;

import plobalapps.android.baselib.callbacks.ResponseCallback;

class ShippingUpdateCallback2 implements ResponseCallback {
    final CouponApplyCallback callback;
    final ShippingRate responseCallbackModel;

    ShippingUpdateCallback2(CouponApplyCallback couponApplyCallback, ShippingRate responseCallbackModel) {
        this.callback = couponApplyCallback;
        this.responseCallbackModel = responseCallbackModel;
    }

    @Override
    public void onSuccess(Object o) {
        // The update counts as valid only if the response is a non-null list containing a rate
        // whose id equals the chosen one, or no rate was chosen (as in onFailure). A null or empty
        // list shows the shipping error.
        boolean isValid = false;
        if(o != null){
            // The success payload must be a List of ShippingRate; a different type would throw
            // ClassCastException here, which this method does not catch.
            List<ShippingRate> availableShipping = (List<ShippingRate>) o;
            if(availableShipping.size()>0) {
                for (int i = 0; i < availableShipping.size(); i++) {
                    // Example: with chosen id "b" and rates with ids "a" and "b", the loop matches
                    // at index 1 and stops; a null chosen rate matches the first entry.
                    if (responseCallbackModel == null || availableShipping.get(i).id.equals(responseCallbackModel.id)) {
                        isValid = true;
                        break;
                    }
                }
            }
        }
        // The dialog is dismissed before refreshing or showing the error, so both outcomes start
        // with it closed.
        if (callback.parent.fragment.progressDialog != null) {
            callback.parent.fragment.progressDialog.dismiss();
        }
        if(isValid) {
            callback.parent.fragment.refreshCheckout();
            callback.parent.fragment.refreshTotals();
        } else {
            callback.parent.fragment.showError(callback.parent.fragment.getString(R.string.error) +"\n"+callback.parent.fragment.getString(R.string.shipping_updated_error));
        }
        // The loader is hidden and the update event is tracked on both the valid and the error
        // path.
        callback.parent.fragment.eventHelper.hideLoader();
        callback.parent.fragment.eventHelper.trackEvent("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onFailure(Object o) {
        // On failure the event is tracked first, before any UI change.
        callback.parent.fragment.eventHelper.trackEvent("address_shipping_page_update_shipping", "");
        ShippingRate shippingRate = responseCallbackModel;
        // A failure with a concrete chosen rate id shows the shipping error; a null rate or empty
        // id is treated like success and refreshes checkout and totals.
        if (shippingRate != null && !TextUtils.isEmpty(shippingRate.id)) {
            if (callback.parent.fragment.progressDialog != null) {
                callback.parent.fragment.progressDialog.dismiss();
            }
            callback.parent.fragment.eventHelper.hideLoader();
            callback.parent.fragment.showError(callback.parent.fragment.getString(R.string.error) + "\n" + callback.parent.fragment.getString(R.string.shipping_updated_error));
        } else {
            callback.parent.fragment.refreshCheckout();
            callback.parent.fragment.refreshTotals();
            callback.parent.fragment.eventHelper.hideLoader();
            if (callback.parent.fragment.progressDialog != null)
                callback.parent.fragment.progressDialog.dismiss();
        }
    }
}
