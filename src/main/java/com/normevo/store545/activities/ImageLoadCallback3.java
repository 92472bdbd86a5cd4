/*
 * Picasso callback for a product image load. On success it hides the spinner. On failure it starts
 * a second request for the same image source, resized by ResizeTransformation to the stored width
 * and height, into the same ImageView. It passes itself to ProductImageLoadListener, which handles
 * that retry's outcome.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback3 implements com.squareup.picasso.Callback {
    final ProductActivity activity;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso requestCreator;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;
    final boolean allowZoom;

    ImageLoadCallback3(ProductActivity activity, ProgressBar progressBar, com.squareup.picasso.Picasso requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView, boolean allowZoom) {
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
        // The retry is a new request built from the stored Picasso instance and imageInfo's src,
        // not a reuse of the failed one.
        com.squareup.picasso.RequestCreator product_img_url = requestCreator.load(imageInfo.getSrc());
        product_img_url.transform(new ru.truba.touchgallery.ResizeTransformation(activity, width, height));
        final ProductImageLoadListener loadCallback = new ProductImageLoadListener(this);
        product_img_url.into(imageView, loadCallback);
    }
}
