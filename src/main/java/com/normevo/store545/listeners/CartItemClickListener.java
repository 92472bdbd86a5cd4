/*
 * Opens the product details screen when a cart row is tapped, launching it from the cart adapter's
 * host with the tapped product and the cart line's variant as extras, then applying the app's
 * screen transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartItemClickListener implements View.OnClickListener {

    final CartAdapter.ImageAdapter adapter;
    final ProductModel product;
    final ShoppingCartItem cartItem;

    CartItemClickListener(CartAdapter.ImageAdapter adapter,
                          ProductModel product,
                          ShoppingCartItem cartItem) {

        this.adapter = adapter;
        this.product = product;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.log("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-" + product.getProduct_id());

        Intent i = new Intent(adapter.cartAdapter.getActivity(), ProductDetailsActivity.class);
        // Only the id and title are copied into a fresh model, so the details screen receives a
        // small object rather than the full cart product.
        ProductModel mod = new ProductModel();
        mod.setProduct_id(product.getProduct_id());
        mod.setTitle(product.getTitle());
        i.putExtra("TAG", mod);
        // The cart line's variant id travels separately under "ID", next to the product under
        // "TAG".
        i.putExtra("ID", cartItem.getVariant_id());
        adapter.cartAdapter.startActivity(i);
        adapter.cartAdapter.getActivity().overridePendingTransition(2130772027, 2130772026);

    }
}
