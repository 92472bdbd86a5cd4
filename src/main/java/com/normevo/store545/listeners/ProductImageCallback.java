/*
 * Picasso callback nested in ImageLoadCallback11 that hides that callback's progress bar on either
 * outcome. On failure it also gives its image view a gray background and the no-image icon.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback11 imageCallback;

    ProductImageCallback(ImageLoadCallback11 imageLoadCallback11) {
        this.imageCallback = imageLoadCallback11;
    }

    @Override
    public void onError() {
        this.imageCallback.progressBar.setVisibility(View.GONE);
        // Resources are reached through the owning fragment, so the fragment must still be
        // attached when the load fails.
        this.imageCallback.imageView.setBackgroundColor(this.imageCallback.fragment.getResources().getColor(R.color.image_background_gray));
        this.imageCallback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.imageCallback.progressBar.setVisibility(View.GONE);
    }
}
