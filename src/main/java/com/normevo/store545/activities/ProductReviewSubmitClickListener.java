/*
 * Click handler that reloads reviews for the activity's productId when online or shows the
 * no-internet layout when offline. Either way it plays clickAnimation on the tapped view.
 */
package com.normevo.store545.activities;

import android.view.View;

class ProductReviewSubmitClickListener implements View.OnClickListener {

    final ProductReviewActivity activity;

    ProductReviewSubmitClickListener(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The layout is hidden first so that a retry made while online clears an earlier offline
        // message.
        activity.noInternetLayout.setVisibility(View.GONE);
        if (activity.connectionDetector.isConnected()) {
            activity.loadReviews(activity.productId);
        } else {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
        }
        v.startAnimation(activity.clickAnimation);
    }

}
