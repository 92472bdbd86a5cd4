/*
 * Receives the result of adding a home-screen product to the cart. A ShoppingCartItem is passed to
 * the home fragment as action 9, together with the add tag, the home analytics feature name, the
 * item and its list position. Failures are ignored.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartItemAddCallback implements ResultCallback {
    final HomeFragment.ProductAdapter.ProductHolder holder;
    final Integer position;
    CartItemAddCallback(HomeFragment.ProductAdapter.ProductHolder holder, Integer position) {
        this.holder = holder;
        this.position = position;

    }
    @Override
    public void onSuccess(Object data) {
        // Null and results of any other type are dropped without a dispatch.
        if (data != null && data instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) data;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", holder.adapter.fragment.getString(R.string.add));
            bundle.putString(holder.adapter.fragment.getString(R.string.tag_analytics_feature_name),
                    holder.adapter.fragment.getString(R.string.tag_analytics_home));
            bundle.putParcelable(holder.adapter.fragment.getString(R.string.cart_item), item);
            // The Integer position is unboxed here, so a null position throws.
            bundle.putInt("product_position", position);
            holder.adapter.fragment.dispatchAction(9, bundle);

        }
    }
    @Override
    public void onFailure(Object data) {

    }
}
