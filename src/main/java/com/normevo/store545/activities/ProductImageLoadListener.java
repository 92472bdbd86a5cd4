/*
 * Picasso callback that takes its views and zoom flag from an ImageLoadCallback3. It hides the
 * progress bar on either outcome and shows the no-image icon on failure.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageLoadListener implements com.squareup.picasso.Callback {
    private final ImageLoadCallback3 callback;

    ProductImageLoadListener(ImageLoadCallback3 callback) {
        this.callback = callback;
    }

    public void onError() {
        // The gray background is added only when zoom is not allowed; zoomable images get only the
        // icon.
        if (!this.callback.allowZoom) {
            this.callback.imageView.setBackgroundColor(this.callback.activity.getResources().getColor(R.color.image_background_gray));
        }
        this.callback.progressBar.setVisibility(View.GONE);
        this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
        this.callback.progressBar.setVisibility(View.GONE);
    }
}
