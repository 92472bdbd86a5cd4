/*
 * Callback used by the search results adapter once a cart item is produced. On success with a
 * ShoppingCartItem, it bundles the item, its list position and analytics tags, then passes the
 * bundle to sendMessageToService with code 9. Failures are ignored.
 */
package com.normevo.store545.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class SearchCartItemCallback implements ResultCallback {
    final SearchProductActivity.ProductListAdapter adapter;
    final Integer position;

    SearchCartItemCallback(SearchProductActivity.ProductListAdapter productListAdapter, Integer num) {
        this.adapter = productListAdapter;
        this.position = num;
    }

    @Override
    public void onSuccess(Object result) {
        // Null results and results of any other type are dropped without feedback.
        if (result != null && (result instanceof ShoppingCartItem)) {
            ShoppingCartItem item = (ShoppingCartItem) result;
            Bundle bundle = new Bundle();
            // The TAG entry holds the localized add string.
            bundle.putString("TAG", this.adapter.activity.getString(R.string.add));
            bundle.putString(this.adapter.activity.getString(R.string.tag_analytics_feature_name), this.adapter.activity.getString(R.string.tag_analytics_search));
            bundle.putParcelable(this.adapter.activity.getString(R.string.cart_item), item);
            bundle.putInt("product_position", this.position.intValue());
            this.adapter.activity.sendMessageToService(9, bundle);
        }
    }

    @Override
    public void onFailure(Object result) {
    }
}
