/*
 * Opens ProductDetailsActivity for the product bound to a search grid cell, after logging the
 * product id. The product is passed under "TAG" and 0 under "ID".
 */
package com.normevo.store545.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class GridItemClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchProductInner holder;
    final ProductModel product;
    GridItemClickListener(SearchProductActivity.SearchProductInner holder,
                          ProductModel product){
        this.holder = holder;
        this.product = product;
    }
    public void onClick(View v) {
        AnalyticsTracker.log(holder.activity.TAG+"gridItemHolder-setOnClickListener-id-"+product.getProduct_id());
        Intent i = new Intent(holder.context, ProductDetailsActivity.class);

        i.putExtra("TAG",product);
        i.putExtra("ID", 0);
        // Offsets 0,0 together with the view's width and height make the scale-up animation grow
        // from the whole tapped cell.
        Bundle options1 = ActivityOptions.makeScaleUpAnimation(v, 0, 0,
                v.getWidth(), v.getHeight()).toBundle();
        holder.context.startActivity(i, options1);
    }
}
