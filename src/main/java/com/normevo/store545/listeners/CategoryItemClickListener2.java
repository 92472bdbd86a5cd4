/*
 * Opens the tapped category. It logs the category name to AnalyticsTracker, then asks
 * AppDetailsHelper to open it with the outer fragment's activity, category config, category layout
 * id and feature id. An empty string is passed for the remaining argument.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

class CategoryItemClickListener2 implements View.OnClickListener {
    final CategoryFragment.CategoryDetailAdapter holder;
    final AppDetailsHelper navigator;

    CategoryItemClickListener2(CategoryFragment.CategoryDetailAdapter categoryDetailAdapter, AppDetailsHelper appDetailsHelper) {
        this.holder = categoryDetailAdapter;
        this.navigator = appDetailsHelper;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("CtgPg-setClickListener-name-" + holder.category.getCategory_name());
        navigator.openCategory(holder.outer.activity, holder.category, holder.outer.categoryConfig
                , holder.outer.layoutIdCategory
                , "", holder.outer.featureId);
    }
}
