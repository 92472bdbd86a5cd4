/*
 * Opens the tapped category: it records the tap through the adapter, then hands the category and
 * its parent id to AppDetailsHelper.openCategory with the category analytics tag.
 */
package com.normevo.store545.adapters;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import plobalapps.android.baselib.model.CategoryModel;

/** A tap on a row of CategoryAdapter: tracks it and opens the category (its subcategories or its products). */
class CategoryClickListener implements CategoryAdapter.OnItemClickListener {
    private final CategoryAdapter adapter;
    private final CategoryModel category;
    /**
     * Passed through to openCategory; this class does not read it.
     */
    private final String parentCategoryId;
    private final AppDetailsHelper appDetailsHelper;

    CategoryClickListener(CategoryAdapter adapter, CategoryModel category, String parentCategoryId, AppDetailsHelper appDetailsHelper) {
        this.adapter = adapter;
        this.category = category;
        this.parentCategoryId = parentCategoryId;
        this.appDetailsHelper = appDetailsHelper;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        // The tap's view, position and long-click flag are ignored; only the category given at
        // construction is used.
        adapter.trackCategoryClick(category, null);
        appDetailsHelper.openCategory(adapter.context, category, null, null, parentCategoryId,
                adapter.context.getString(R.string.tag_analytics_category));
    }
}
