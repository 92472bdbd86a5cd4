/*
 * Tap handler for the wishlist control on a search result row. It logs the tap with the product id
 * and shows a loader whose text depends on whether the product is already in the wishlist. It then
 * passes SearchFragment a request bundle carrying the analytics feature name, a TAG and the
 * product.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class WishListClickListener implements View.OnClickListener {
    final SearchFragment.ProductItemHolder holder;
    final ProductModel product;

    WishListClickListener(SearchFragment.ProductItemHolder productItemHolder, ProductModel productModel) {
        this.holder = productItemHolder;
        this.product = productModel;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(holder.this$0.logTag + "product_action_LinearLayout-WishListClickListener-id-" + this.product.getProduct_id());
        // An index of -1 means the product is not in the wishlist yet, so the "adding" text is
        // shown; any other index shows the "remove" text.
        if (holder.this$0.wishlistManager.getWishlistIndex(this.product) != -1) {
            SearchFragment searchFragment = holder.this$0;
            searchFragment.showLoader(searchFragment.getResources().getString(R.string.remove_from_wishlist));
        } else {
            SearchFragment searchFragment2 = holder.this$0;
            searchFragment2.showLoader(searchFragment2.getResources().getString(R.string.adding_to_wishlist));
        }
        Bundle bundle = new Bundle();
        bundle.putString(holder.this$0.getString(R.string.tag_analytics_feature_name), holder.this$0.getString(R.string.tag_analytics_search));
        bundle.putString("TAG", holder.this$0.getString(R.string.add));
        bundle.putParcelable(holder.this$0.getString(R.string.wish_list), product);
        // The same request code and bundle are sent for adding and removing; in this method only
        // the loader text differs.
        holder.this$0.sendRequest(10, bundle);
    }
}
