/*
 * Opens a subcategory from the category screen's sub-list. On click it logs the category name for
 * analytics, then asks the navigator to open that category with the outer fragment's activity,
 * category config, layout id, an empty string and feature id.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import plobalapps.android.baselib.model.CategoryModel;

/**
 * Listener for click on category item
 */
class CategoryItemClickListener implements View.OnClickListener {
    final CategoryFragment.SubCategoryAdapter holder;
    final CategoryModel category;
    final AppDetailsHelper navigator;

    CategoryItemClickListener(CategoryFragment.SubCategoryAdapter holder, CategoryModel category, AppDetailsHelper navigator) {
        this.holder = holder;
        this.category = category;
        this.navigator = navigator;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("CtgPg-setClickListener-name-" + category.getCategory_name());
        navigator.openCategory(holder.outer.activity, category, this.holder.outer.categoryConfig, this.holder.outer.layoutIdCategory, "", this.holder.outer.featureId);
    }
}
