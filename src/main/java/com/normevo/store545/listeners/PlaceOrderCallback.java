package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;

/**
 * The result of the place-order "cta_click" step (PlaceOrderDialogListener): success goes on to the
 * cart's check (CartValidationCallback); failure ends the placing and shows the message (a String
 * payload, else the default).
 */
class PlaceOrderCallback implements ResultCallback {
    final PlaceOrderDialogListener owner;

    PlaceOrderCallback(PlaceOrderDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.owner.validateCart(new CartValidationCallback(owner.owner.new CheckoutCallbackHolder()));
    }

    @Override
    public void onFailure(Object result) {
        owner.owner.onCheckoutFailed(result instanceof String ? (String) result : owner.owner.getString(R.string.cart_valiaton_failed));
    }
}
