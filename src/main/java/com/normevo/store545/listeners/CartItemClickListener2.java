/*
 * Opens the product details screen when a cart row is tapped, passing a reduced product model and
 * the cart item's variant id, then applies the slide transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartItemClickListener2 implements View.OnClickListener {

    final ProductModel product;
    final ShoppingCartItem item;
    final CartAdapter.ImageAdapter CartAdapter;

    CartItemClickListener2(CartAdapter.ImageAdapter adapter, ProductModel ProductModel, ShoppingCartItem ShoppingCartItem) {
        CartAdapter = adapter;
        product = ProductModel;
        item = ShoppingCartItem;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent(CartAdapter.cartFragment.getActivity(), ProductDetailsActivity.class);
        // A fresh model carrying only the id and title is sent, not the full cart product.
        ProductModel ProductModel = new ProductModel();
        ProductModel.setProduct_id(product.getProduct_id());
        ProductModel.setTitle(product.getTitle());
        intent.putExtra("TAG", ProductModel);
        // ID carries the variant chosen in the cart, kept separate from the product id inside TAG.
        intent.putExtra("ID", item.getVariant_id());
        CartAdapter.cartFragment.startActivity(intent);
        // Called right after startActivity so the animation applies to this launch.
        CartAdapter.cartFragment.getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
