/*
 * View click listener for the product details screen that holds the activity but does nothing when
 * clicked.
 */
package com.normevo.store545.activities;

import android.view.View;

class ProductDetailsClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
