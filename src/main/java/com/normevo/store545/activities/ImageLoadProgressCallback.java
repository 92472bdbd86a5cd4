/*
 * Picasso callback for one page of ProductDetailsActivity's image pager. A successful load hides
 * that page's progress bar. A failed load requests the same URL again through the adapter's
 * imageLoader, adding a ResizeTransformation built from the adapter context, index and size, and
 * hands that second request to ImageLoadCallback2.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageLoadProgressCallback implements com.squareup.picasso.Callback {
    final ProductDetailsActivity.ProductImagePagerAdapter parentAdapter;
    final ProgressBar progressBar;
    final String imageUrl;
    final int index;
    final int size;
    final ImageView imageView;

    ImageLoadProgressCallback(ProductDetailsActivity.ProductImagePagerAdapter productImagePagerAdapter, ProgressBar progressBar, String str, int i, int i2, ImageView imageView) {
        this.parentAdapter = productImagePagerAdapter;
        this.progressBar = progressBar;
        this.imageUrl = str;
        this.index = i;
        this.size = i2;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Retry loading the image with a transformation applied
        com.squareup.picasso.RequestCreator ji = this.parentAdapter.imageLoader.load(this.imageUrl);
        ji.transform(new ru.truba.touchgallery.ResizeTransformation(this.parentAdapter.context, this.index, this.size));
        // The retry uses ImageLoadCallback2 rather than this class, so a second failure ends with
        // the placeholder instead of starting another retry.
        ji.into(this.imageView, new ImageLoadCallback2(this));
    }
}
