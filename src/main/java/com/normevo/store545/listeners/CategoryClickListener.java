/*
 * Opens the product list for a category tapped in the search fragment's category adapter, after
 * logging and tracking the tap. When the network helper reports no connection, it shows a toast
 * instead and tracks nothing. All state is reached through the adapter's enclosing SearchFragment.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.CategoryModel;

class CategoryClickListener implements View.OnClickListener {
    final CategoryModel category;
    final SearchFragment.CategoryAdapter adapter;

    CategoryClickListener(SearchFragment.CategoryAdapter categoryAdapter, CategoryModel categoryModel) {
        this.adapter = categoryAdapter;
        this.category = categoryModel;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.this$0.networkHelper.isConnected()) {
            AnalyticsTracker.log(this.adapter.this$0.logTag + "Category-setOnClickListener" + this.category.getCategory_name());
            this.adapter.this$0.categoryTracker.trackCategory(this.adapter.this$0.activity.getApplicationContext(), this.category, null);
            // The intent is built from the application context but started through the fragment.
            // It carries the same ID, title and category-model extras that a category banner sends
            // to ProductActivity.
            Intent intent = new Intent(this.adapter.this$0.activity.getApplicationContext(), ProductActivity.class);
            intent.putExtra("ID", this.category.getCategory_id());
            intent.putExtra(this.adapter.this$0.getString(R.string.title), this.category.getCategory_name());
            intent.putExtra(this.adapter.this$0.getString(R.string.categorymodel), this.category);
            this.adapter.this$0.startActivity(intent);
        } else {
            SearchFragment searchFragment = this.adapter.this$0;
            searchFragment.showToast(searchFragment.getString(R.string.check_internet));
        }
    }
}
