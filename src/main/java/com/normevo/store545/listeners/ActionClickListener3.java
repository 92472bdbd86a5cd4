/*
 * Click listener that asks the owning product list fragment to load its products again each time
 * the view is tapped.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ActionClickListener3
        implements View.OnClickListener {
    final ProductListFragment owner;

    ActionClickListener3(ProductListFragment productListFragment) {
        this.owner = productListFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.loadProducts();
    }
}
