/*
 * Opens the details screen for a product tapped in a ProfileFragment2 product list, unless the
 * row's stock label says it is out of stock.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.normevo.store545.R;
import com.normevo.store545.activities.ProductDetailsActivity;

import plobalapps.android.baselib.model.ProductModel;

class ProductClickListener implements View.OnClickListener {
    final ProfileFragment2.ProductListHolder parent;
    final ProfileFragment2.ProductListHolder.ProductItemHolder holder;
    final ProductModel product;

    ProductClickListener(ProfileFragment2.ProductListHolder parent, ProfileFragment2.ProductListHolder.ProductItemHolder holder, ProductModel product) {
        this.parent = parent;
        this.holder = holder;
        this.product = product;
    }

    @Override public void onClick(View v) {
        // The check compares the label shown on screen with the out_of_stock string, ignoring
        // case, so a product marked out of stock opens nothing.
        if (!holder.stockStatusText.getText().toString()
                                       .equalsIgnoreCase(parent.fragment.getString(R.string.out_of_stock))) {
            Intent productIntent = new Intent(parent.context,
                                                     ProductDetailsActivity.class);
            // The product is passed whole under the "TAG" extra, with an "ID" extra of 0.
            productIntent.putExtra("TAG",
                                          product);
            productIntent.putExtra("ID", 0);
            parent.context.startActivity(productIntent);
            // The slide animations come from the fragment's activity and apply to the launch just
            // started.
            parent.fragment.getActivity().overridePendingTransition(
                            R.anim.slide_up, R.anim.slide_down);

        }
    }
}
