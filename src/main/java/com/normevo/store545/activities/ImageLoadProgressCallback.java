package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Load callback for one product image page; success only hides the spinner.
 */
class ImageLoadProgressCallback implements c.e.a.l {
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
        c.e.a.J ji = this.parentAdapter.imageLoader.a(this.imageUrl);
        ji.a(new ru.truba.touchgallery.a_2(this.parentAdapter.context, this.index, this.size));
        // The retry uses a different callback, so a second failure shows the placeholder instead
        // of retrying again; the spinner stays up until that callback runs.
        ji.a(this.imageView, new ImageLoadCallback2(this));
    }
}
