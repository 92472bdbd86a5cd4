/*
 * Click listener held by the product grid adapter. Its onClick is empty, so clicks on its view do
 * nothing.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.activities.ProductActivity.ProductGridAdapter;

final class ProductClickListener implements View.OnClickListener {
    final ProductGridAdapter owner;

    ProductClickListener(ProductGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
