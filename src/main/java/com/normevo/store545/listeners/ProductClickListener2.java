/*
 * Opens the product details screen for the tapped search result. It logs the tap with the outer
 * page's analytics prefix and the product id. It passes the product under "TAG" and 0 under "ID",
 * and uses a scale-up animation from the tapped view.
 */
package com.normevo.store545.listeners;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class ProductClickListener2 implements View.OnClickListener {

    final SearchFragment.ProductItemHolder adapterHolder;
    final ProductModel product;

    ProductClickListener2(SearchFragment.ProductItemHolder adapterHolder, ProductModel product) {
        this.adapterHolder = adapterHolder;
        this.product = product;
    }

    @Override
    public void onClick(View image) {
        AnalyticsTracker.log(adapterHolder.outer.analyticsPrefix + "listItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent(adapterHolder.activity, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        Bundle options =
                ActivityOptions.makeScaleUpAnimation(image, 0, 0, image.getWidth(), image.getHeight()).toBundle();
        this.adapterHolder.activity.startActivity(intent, options);
    }
}
