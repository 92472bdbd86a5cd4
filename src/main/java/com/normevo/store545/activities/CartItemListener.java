/*
 * Turns a cart item delivered through ResultListener into a cart request from the product listing.
 * On a ShoppingCartItem result it fills a Bundle whose TAG is the add string and hands it to the
 * activity's sendRequest with request code 9.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity.CartCallback;

import plobalapps.android.baselib.callbacks.ResultListener;
import plobalapps.android.baselib.model.ShoppingCartItem;

final class CartItemListener implements ResultListener {
    final CartCallback owner;
    final Integer position;

    CartItemListener(CartCallback owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onResult(Object obj) {
        // Any other result, including null, is ignored, and no request is sent.
        if (obj != null && (obj instanceof ShoppingCartItem)) {
            Bundle args = new Bundle();
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem) obj;
            args.putString("TAG", owner.activity.getString(R.string.add));
            args.putString(owner.activity.getString(R.string.tag_analytics_feature_name), owner.activity.getString(R.string.tag_analytics_productlisting));
            args.putParcelable(owner.activity.getString(R.string.cart_item), shoppingCartItem);
            args.putString("SOURCE PAGE", owner.activity.sourcePage);
            // The list position is sent only when sourcePage is null or empty; a non-empty source
            // page is sent without a position.
            if (TextUtils.isEmpty(owner.activity.sourcePage)) {
                args.putInt("product_position", position);
            }
            owner.activity.sendRequest(9, args);
        }
    }

    @Override
    public void onFailure(Object obj) {

    }
}
