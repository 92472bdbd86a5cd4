/*
 * Responds to a tap on a category row in two steps. It logs the category name to analytics, then
 * asks the helper to open that category. The helper receives the adapter's context, its full
 * category list, layout type and source page, plus an empty string. The tapped position and the
 * long-press flag are not read, so a long press behaves the same as a tap.
 */
package com.normevo.store545.adapters;

import android.view.View;

import plobalapps.android.baselib.model.CategoryModel;

class CategoryRowClickListener implements CategoryRecyclerAdapter.CategoryItemListener {
    final CategoryRecyclerAdapter outer;
    final CategoryModel category;
    final com.normevo.store545.analytics.AppDetailsHelper listener;

    CategoryRowClickListener(CategoryRecyclerAdapter outer, CategoryModel category, com.normevo.store545.analytics.AppDetailsHelper listener) {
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
