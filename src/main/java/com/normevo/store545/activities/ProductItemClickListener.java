/*
 * Click handler for a search result row: it logs the click with the product id, then opens
 * ProductDetailsActivity for that product with a scale-up transition that starts from the tapped
 * view.
 */
package com.normevo.store545.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class ProductItemClickListener implements View.OnClickListener {
    final SearchProductNewActivity.SearchProductListAdapter adapter;
    final ProductModel product;

    ProductItemClickListener(SearchProductNewActivity.SearchProductListAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(adapter.activity.TAG + "listItemHolder-setOnClickListener" + "-id-" + product.getProduct_id());
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        // The product travels under the extra key TAG and ID is set to 0, so the details screen
        // has to read these same keys.
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        // Scales up from the view's top-left corner (0, 0) to its full width and height, so the
        // new screen seems to grow out of the row that was clicked.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
        Bundle bundle = options.toBundle();
        adapter.context.startActivity(intent, bundle);
    }
}
