/*
 * Opens the product details screen for a tapped cart line: it logs the product id, builds an
 * intent carrying a reduced product model and the line's variant id, starts the activity from the
 * cart fragment and then sets a custom screen transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartItemOpenProductListener implements View.OnClickListener {
  final CartAdapter.ImageAdapter adapter;
  final ShoppingCartItem cartItem;
  final ProductModel product;

  CartItemOpenProductListener(CartAdapter.ImageAdapter pAdapter, ProductModel pModel,
      ShoppingCartItem pItem) {
    adapter = pAdapter;
    product = pModel;
    cartItem = pItem;
  }

  @Override public void onClick(View view) {
    AnalyticsTracker.log("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-"
        + product.getProduct_id());

    Intent intent = new Intent(adapter.fragment.getActivity(), ProductDetailsActivity.class);

    // A fresh model with only the product id and title is sent, not the cart's full product
    // object.
    ProductModel nModel = new ProductModel();
    nModel.setProduct_id(product.getProduct_id());
    nModel.setTitle(product.getTitle());
    intent.putExtra("TAG", nModel);
    // The ID extra is the cart line's variant id, not the product id.
    intent.putExtra("ID", cartItem.getVariant_id());

    adapter.fragment.startActivity(intent);
    // Must follow startActivity so it applies to this launch; the two arguments are the enter and
    // exit animation resource ids.
    adapter.fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
  }
}
