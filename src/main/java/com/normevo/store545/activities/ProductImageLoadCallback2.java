/*
 * Picasso callback for the retry load started by SearchImageLoadCallback. It uses that callback's
 * progress bar and image view, hides the progress bar on either outcome, and shows the no-image
 * icon if the retry also fails.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageLoadCallback2 implements com.squareup.picasso.Callback {
    private final SearchImageLoadCallback callback;

    ProductImageLoadCallback2(SearchImageLoadCallback callback) {
        this.callback = callback;
    }

    public void onError() {
        this.callback.progressBar.setVisibility(View.GONE);
        this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
        this.callback.progressBar.setVisibility(View.GONE);
    }
}
