/*
 * Logs the tapped category's name and then opens it through the helper. The helper is passed the
 * adapter's context, all of its categories, its layout type, an empty string and its source page.
 * Neither the tapped position nor the long-press flag is consulted, so both kinds of press open
 * the same category.
 */
package com.normevo.store545.adapters;

import android.view.View;

import plobalapps.android.baselib.model.CategoryModel;

class CategoryTileClickListener implements CategoryRecyclerAdapter.CategoryItemListener {
    final CategoryRecyclerAdapter outer;
    final CategoryModel category;
    final com.normevo.store545.analytics.AppDetailsHelper listener;
    CategoryTileClickListener(CategoryRecyclerAdapter outer, CategoryModel category, com.normevo.store545.analytics.AppDetailsHelper listener) {
        this.outer = outer;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, int tappedPosition, boolean isLongPress) {
        com.normevo.store545.analytics.AnalyticsTracker.log("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-" + category.getCategory_name());
        listener.openCategory(outer.context, category, outer.categories, outer.layoutType, "", outer.sourcePage);
    }
}
