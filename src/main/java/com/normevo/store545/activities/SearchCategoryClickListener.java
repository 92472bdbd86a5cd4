/*
 * Opens the product listing for a category picked on the search screen, but only while the device
 * reports a connection; otherwise it shows a check-internet message.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.CategoryModel;

class SearchCategoryClickListener implements View.OnClickListener {

    final SearchProductNewActivity.SearchKeywordClickListener holder;
    final CategoryModel category;

    SearchCategoryClickListener(SearchProductNewActivity.SearchKeywordClickListener holder, CategoryModel category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // Before navigating, the tap is logged and passed to categoryHelper.trackCategoryView with
        // a null third argument.
        if (holder.activity.connectivity.isConnected() == true) {
            AnalyticsTracker.log(holder.activity.TAG +"Category-setOnClickListener"+category.getCategory_name());
            holder.activity.categoryHelper.trackCategoryView(holder.activity.getApplicationContext(), category, null);
            // The intent carries the category id under ID, its name under the title key and the
            // whole CategoryModel; every key except ID comes from string resources.
            Intent intent = new Intent(holder.activity.getApplicationContext(), ProductActivity.class);
            intent.putExtra("ID", category.getCategory_id());
            intent.putExtra(holder.activity.getString(R.string.title), category.getCategory_name());
            intent.putExtra(holder.activity.getString(R.string.categorymodel), category);
            holder.activity.startActivity(intent);
        } else {
            holder.activity.showMessage(holder.activity.getString(R.string.check_internet));
        }
    }
}
