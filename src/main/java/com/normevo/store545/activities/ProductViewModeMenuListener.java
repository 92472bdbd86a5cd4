/*
 * Switches the product list between grid and list layout when a menu item is tapped, choosing by
 * the item's title.
 */
package com.normevo.store545.activities;

import android.view.MenuItem;

class ProductViewModeMenuListener implements MenuItem.OnMenuItemClickListener {
    private final ProductActivity activity;

    ProductViewModeMenuListener(ProductActivity activity) {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only a title equal to "grid_view", ignoring case, selects the grid. Any other title
        // selects the linear layout.
        if (menuItem.getTitle().toString().equalsIgnoreCase("grid_view")) {
            this.activity.productRecyclerView.setLayoutManager(this.activity.gridLayoutManager);
            this.activity.isGridView = true;
            ProductActivity.refreshViewMode(this.activity, true);
        } else {
            this.activity.productRecyclerView.setLayoutManager(this.activity.linearLayoutManager);
            this.activity.isGridView = false;
            ProductActivity.refreshViewMode(this.activity, true);
        }
        // The options menu is rebuilt so it can reflect the new isGridView. Returning false leaves
        // the event unconsumed, so normal menu handling continues.
        this.activity.invalidateOptionsMenu();
        return false;
    }
}
