package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;

/**
 * The options dialog of a home product has made its cart item: it goes to the cart as the plus of
 * a product without options does (AddToCartCallback, request 9).
 */
class CartIconClickListener implements ResultCallback {
    final ProductOptionCallback owner;
    /** The row's options callback and its list position, as AddToCartCallback reads them. */
    final ProductOptionCallback parent;
    final Integer position;

    CartIconClickListener(ProductOptionCallback owner) {
        this.owner = owner;
        this.parent = owner;
        this.position = owner.position;
    }

    @Override
    public void onSuccess(Object data) {
        new AddToCartCallback(this).onSuccess(data);
    }

    @Override
    public void onFailure(Object data) {
        owner.holder.adapter.fragment.showMessage(owner.holder.adapter.fragment.getString(R.string.unexpected_error));
    }
}
