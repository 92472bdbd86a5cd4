/*
 * Click handler that, when online, asks the product details activity to load reviews for the
 * integration's id. Offline, it shows the check_internet message instead.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductDetailsIdClickListener implements View.OnClickListener {


    final ProductDetailsActivity activity;
    final IntegrationsModel model;

    ProductDetailsIdClickListener(ProductDetailsActivity activity, IntegrationsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked on every click, so going offline after the button is drawn still
        // produces the message.
        if (activity.connectionDetector.isConnected()) {
            activity.productReviews(model.getId());
        } else {
            activity.showMessage(activity.context.getResources().getString(
                    R.string.check_internet));
        }
    }
}
