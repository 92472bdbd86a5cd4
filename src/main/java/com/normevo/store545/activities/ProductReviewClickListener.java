/*
 * Click handler that opens ProductReviewActivity for the current product, passing the product id
 * as Product_id and the integration id as type.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductReviewClickListener implements View.OnClickListener {


    final ProductDetailsActivity activity;
    final IntegrationsModel model;

    ProductReviewClickListener(ProductDetailsActivity activity, IntegrationsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent detailsIntent = new Intent(activity,
                ProductReviewActivity.class);
        // These are the same keys ProductDetailsOptionsClickListener uses in its fragment
        // arguments.
        detailsIntent.putExtra("Product_id",
                activity.product.getProduct_id());
        detailsIntent.putExtra("type", model.getId());
        activity.startActivity(detailsIntent);
    }
}
