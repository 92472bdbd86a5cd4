package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.CategoryModel;

/**
 * A tap on a left-column category of CategoryFragment: it becomes the selected row, and the right
 * column shows its subcategories.
 */
class CategoryTabClickListener implements View.OnClickListener {
    final CategoryFragment.CategoryTabAdapter adapter;
    final CategoryModel category;
    final int position;

    CategoryTabClickListener(CategoryFragment.CategoryTabAdapter adapter, CategoryModel category, int position) {
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("CtgPg-tab-name-" + category.getCategory_name());
        CategoryFragment fragment = adapter.outer;
        fragment.selectedPosition = position;
        fragment.selectedCategory = category;
        adapter.notifyDataSetChanged();
        fragment.showSubCategories(category);
    }
}
