/*
 * Result callback for adding a searched product to the cart. On success with a ShoppingCartItem,
 * it sends request type 9 tagged "add", carrying the search analytics label, the item and the
 * callback's position. Other results and failures do nothing.
 */
package com.normevo.store545.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultListener;
import plobalapps.android.baselib.model.ShoppingCartItem;

class SearchCartAddListener implements ResultListener {

    final SearchProductResultCallback holder;

    SearchCartAddListener(SearchProductResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object object) {
        // The instanceof test already rejects null, so the extra null check does not change the
        // outcome.
        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem item = (ShoppingCartItem) object;
            Bundle bundle_action_cart = new Bundle();
            bundle_action_cart.putString("TAG",
                    holder.adapter.activity.getString(R.string.add));
            bundle_action_cart
                    .putString(
                            holder.adapter.activity
                                    .getString(R.string.tag_analytics_feature_name),
                            holder.adapter.activity
                                    .getString(R.string.tag_analytics_search));

            bundle_action_cart.putParcelable(
                    holder.adapter.activity.getString(R.string.cart_item),
                    item);
            bundle_action_cart.putInt("product_position",
                    holder.position);
            holder.adapter.activity.sendRequest(9,
                    bundle_action_cart);
        }
    }

    @Override
    public void onFailure(Object object) {

    }
}
