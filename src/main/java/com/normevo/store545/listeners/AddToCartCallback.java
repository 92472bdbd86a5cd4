/*
 * Receives the result of an add-to-cart request for one product. When the result is a cart item,
 * it hands the item to the owning fragment's cart task, together with analytics tags and the
 * product's list position. Failures are ignored.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartCallback implements ResultCallback {
    final CartIconClickListener owner;

    AddToCartCallback(CartIconClickListener fc) {
        owner = fc;
    }

    @Override
    public void onSuccess(Object responseObject) {
        // Any result other than a ShoppingCartItem, including null, leaves the cart untouched.
        if (responseObject != null && responseObject instanceof ShoppingCartItem) {
            ShoppingCartItem cartItem = (ShoppingCartItem) responseObject;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.parent.holder.fragment.getString(R.string.add));
            bundle.putString(owner.parent.holder.fragment.getString(R.string.tag_analytics_feature_name), owner.parent.holder.fragment.getString(R.string.tag_analytics_home));
            bundle.putParcelable(owner.parent.holder.fragment.getString(R.string.cart_item), cartItem);
            bundle.putInt("product_position", owner.position);
            // Runs task code 9, the same code the remove listener uses, with the TAG entry set to
            // the add string.
            owner.parent.holder.fragment.runCartTask(9, bundle);
        }
    }

    @Override
    public void onFailure(Object obj) {

    }


}
