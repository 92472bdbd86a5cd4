/*
 * Receives the result of a cart validation request and passes it to the checkout controller
 * reached through CartAdapter.CheckoutCallbackHolder. A ShoppingCartItem result is forwarded after
 * progress is hidden, a JSONObject result is ignored, and anything else, null included, is
 * reported as null. On failure the progress bar is hidden and the validation-failed message is
 * shown.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartValidationCallback implements ResultCallback {

    final CartAdapter.CheckoutCallbackHolder holder;

    CartValidationCallback(CartAdapter.CheckoutCallbackHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onSuccess(Object result) {


        //Cart validated, expect results

        if (result instanceof ShoppingCartItem) {
            ShoppingCartItem cartItem = (ShoppingCartItem) result;

            holder.controller.hideProgress();
            holder.controller.onCartValidated(cartItem);
        } else if ((result != null) && (result instanceof JSONObject)) {
            // JSON results are left as they are
        } else {
            // Null or unrecognised results still hide progress and reach the controller as
            // onCartValidated(null).
            holder.controller.hideProgress();
            holder.controller.onCartValidated(null);
        }
    }

    @Override
    public void onFailure(Object ex) {
        //Cart validation failed, stop processing
        holder.controller.progressBar.setVisibility(View.GONE);
        holder.controller.showMessage(holder.controller.getString(R.string.cart_valiaton_failed));
    }
}
