/*
 * Opens the details screen for one product when its grid cell is tapped. It logs the product id,
 * then starts ProductDetailsActivity with the product under "TAG" and an "ID" of 0.
 */
package com.normevo.store545.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class ProductClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;
    final ProductModel product;

    ProductClickListener(ProductListAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("ProductListCardAdaptergridItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from the adapter's context even when that
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TAG", product);
        // "TYPE" and "SOURCE PAGE" are added only when non-empty. The details screen then sees a
        // missing extra rather than a blank one.
        if (!TextUtils.isEmpty(adapter.type)) {
            intent.putExtra("TYPE", adapter.type);
        }

        if (!TextUtils.isEmpty(adapter.sourcePage)) {
            intent.putExtra("SOURCE PAGE", adapter.sourcePage);
        }
        intent.putExtra("ID", 0);
        adapter.context.startActivity(intent);
    }
}
