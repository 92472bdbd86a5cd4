/*
 * A click handler for product-list items with an empty onClick, so a view given this handler does
 * nothing when tapped.
 */
package com.normevo.store545.listeners;

import android.view.View;

class NoOpCategoryClickListener implements View.OnClickListener {

    final ProductListFragment.CartItemHolder holder;

    NoOpCategoryClickListener(ProductListFragment.CartItemHolder cartItemHolder) {
        this.holder = cartItemHolder;
    }

    @Override
    public void onClick(View v) {
    }
}
