/*
 * Handles the outcome of the buy-now step started by BuyNowClickListener. Success moves on to a
 * cart validation step. Failure hides the loading overlay and shows an error message.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;

class BuyNowCallback implements ResultCallback {
    final BuyNowClickListener owner;
    BuyNowCallback(BuyNowClickListener this$buyNowClickListener) {
        this.owner = this$buyNowClickListener;
    }

    @Override
    public void onSuccess(Object object) {
        ProductDetailsActivity.access$17800(this.owner.activity, "buy_now_click", new CartValidationCallback(this));
    }

    @Override
    public void onFailure(Object object) {
        String errMsg = this.owner.activity.getString(R.string.cart_valiaton_failed);
        this.owner.activity.loadingView.setVisibility(View.GONE);
        // Any String argument, such as a message from a failed check, replaces the default error
        // text. Other types keep the default.
        if (object != null && object instanceof String) {
            errMsg = String.valueOf(object);
        }
        this.owner.activity.showMessage(errMsg);
    }
}
