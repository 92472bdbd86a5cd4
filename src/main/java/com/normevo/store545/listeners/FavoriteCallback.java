/*
 * Turns a successful favourite result into an add request on the home fragment. Only a
 * ShoppingCartItem result is acted on. It is bundled with an add TAG, the favourite analytics
 * feature name and the item itself, then passed to handleAction with code 9. Errors are ignored.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class FavoriteCallback implements ResultCallback {

    final HomeFragment.WishListHolder parent;

    FavoriteCallback(HomeFragment.WishListHolder WishListHolder) {
        parent = WishListHolder;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem) object;
            Bundle extras = new Bundle();
            extras.putString("TAG", parent.homeFragment.getString(R.string.add));
            extras.putString(parent.homeFragment.getString(R.string.tag_analytics_feature_name), parent.homeFragment.getString(R.string.tag_analytics_favorite));
            extras.putParcelable(parent.homeFragment.getString(R.string.cart_item), shoppingCartItem);
            parent.homeFragment.handleAction(9, extras);
        }
    }

    @Override
    public void onError(Object object) {

    }
}
