package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Hides the progress bar once a product image loads. On failure it loads imageInfo's source again
 * with the same width and height and a new ProductImageLoadListener.
 */
class ImageLoadCallback3 implements c.e.a.l {
    final ProductActivity activity;
    final ProgressBar progressBar;
    final c.e.a.C requestCreator;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;
    final boolean allowZoom;

    ImageLoadCallback3(ProductActivity activity, ProgressBar progressBar, c.e.a.C requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView, boolean allowZoom) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.allowZoom = allowZoom;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        c.e.a.J product_img_url = requestCreator.a(imageInfo.getSrc());
        product_img_url.a(new ru.truba.touchgallery.a_2(activity, width, height));
        final ProductImageLoadListener loadCallback = new ProductImageLoadListener(this);
        product_img_url.a(imageView, loadCallback);
    }
}
