/*
 * Handles the outcome of a card payment request started by PaymentSubmitListener, acting on the
 * CreditCardFragment reached through owner.owner. Success hides the progress dialog, raises a
 * checkout_complete_page event and closes the sheet. A CheckoutResponse failure opens web
 * checkout. Any other failure shows its text, if there is any, and logs a "Credit Card Payment
 * Failed" event.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.LinkedHashMap;

import ecommerce.plobalapps.shopify.data.checkout.CheckoutResponse;
import plobalapps.android.baselib.callbacks.ResultCallback;

class PaymentCallback implements ResultCallback {
    final PaymentSubmitListener owner;
    PaymentCallback(PaymentSubmitListener owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(Object data) {
        owner.owner.progressDialog.dismiss();
        Bundle bundle = new Bundle();
        // The payment model is added only when present; the buy-now flag is always added.
        if (owner.owner.paymentModel != null)
            bundle.putParcelable(owner.owner.getString(R.string.tag_payment_model), owner.owner.paymentModel);
        bundle.putBoolean(owner.owner.getString(R.string.tag_is_from_buy_now), owner.owner.fromBuyNow);
        owner.owner.eventTracker.onBundleEvent("checkout_complete_page", bundle);
        owner.owner.dismiss();
    }

    @Override
    public void onFailure(Object data) {
        if (data != null && data instanceof CheckoutResponse) {
            owner.owner.progressDialog.dismiss();
            // This path shows no message and sends no analytics event; web checkout takes over.
            owner.owner.openWebCheckout((CheckoutResponse) data);
        } else {
            owner.owner.progressDialog.dismiss();
            // With no failure text, an empty message is logged, so the analytics event is sent
            // even when no dialog appears.
            String errorMessage = "";
            if (data != null && !TextUtils.isEmpty(data.toString())) {
                owner.owner.showMessageDialog(data.toString());
                errorMessage = data.toString();
            }
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("Message", errorMessage);
            params.put("Type", "Shopify Validation");
            owner.owner.analyticsTracker.trackEvent("Credit Card Payment Failed", params);
        }
    }
}
