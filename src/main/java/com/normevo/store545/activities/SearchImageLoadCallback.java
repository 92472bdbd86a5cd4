/*
 * Picasso callback for a search result image that retries once on failure. It loads the image's
 * source again into the same view, resized to the stored width and height, and hands that second
 * load to ProductImageLoadCallback2. On success it only hides the progress bar.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class SearchImageLoadCallback implements com.squareup.picasso.Callback {
    /**
     * Fields are package-visible because ProductImageLoadCallback2 reads progressBar and imageView
     * from this object.
     */
    final SearchProductActivity activity;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso requestManager;
    final ImageView imageView;

    SearchImageLoadCallback(SearchProductActivity activity, ProgressBar progressBar, com.squareup.picasso.Picasso requestManager, ImageInfo imageInfo, int intValue, int intValue2, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestManager = requestManager;
        this.imageInfo = imageInfo;
        this.width = intValue;
        this.height = intValue2;
        this.imageView = imageView;
    }

    public void onError() {
        // Retry the load from the original image source
        com.squareup.picasso.RequestCreator request = this.requestManager.load(this.imageInfo.getSrc());
        // The resize uses the width and height given at construction.
        request.transform(new ru.truba.touchgallery.ResizeTransformation(this.activity, this.width, this.height));
        request.into(this.imageView, new ProductImageLoadCallback2(this));
    }

    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
