/*
 * Handles the result of a cart request for a WishListCallback, reaching the fragment through
 * owner.holder. A successful ShoppingCartItem result is put in a Bundle and handed to the fragment
 * as action 9. A failure only closes the fragment's progress dialog.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ShoppingCartItem;

class CartCallback implements plobalapps.android.baselib.callbacks.ResponseListener {
    /**
     * Its holder.fragment supplies the string resources, handleAction and the progress dialog used
     * below.
     */
    final WishListCallback owner;

    CartCallback(WishListCallback wishListCallback) {
        this.owner = wishListCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // A null or non-ShoppingCartItem result is ignored, so no action is raised and any
        // progress dialog stays open.
        if (obj != null && (obj instanceof ShoppingCartItem)) {
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem) obj;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.owner.holder.fragment.getString(R.string.add));
            // The feature-name key and the favorite value both come from string resources, which
            // marks this add as coming from the favorites flow.
            bundle.putString(this.owner.holder.fragment.getString(R.string.tag_analytics_feature_name), this.owner.holder.fragment.getString(R.string.tag_analytics_favorite));
            bundle.putParcelable(this.owner.holder.fragment.getString(R.string.cart_item), shoppingCartItem);
            this.owner.holder.fragment.handleAction(9, bundle);
        }
    }

    @Override
    public void onFailure(Object obj) {
        // The dialog is dismissed only when it exists and is still on screen.
        if (this.owner.holder.fragment.progressDialog != null && this.owner.holder.fragment.progressDialog.isShowing()) {
            this.owner.holder.fragment.progressDialog.dismiss();
        }
    }
}
