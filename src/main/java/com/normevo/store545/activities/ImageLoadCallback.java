/*
 * Picasso callback for a product image on the search screen. On success it hides the loading
 * spinner. On error it loads the same source again with a ResizeTransformation built from the
 * position and page index, and hands that result to ImageLoadCallback5 along with this callback.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    final SearchProductNewActivity activity;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso requestManager;
    final ImageInfo imageInfo;
    final int position;
    final int pageIndex;
    final ImageView imageView;

    ImageLoadCallback(SearchProductNewActivity activity, ProgressBar progressBar, com.squareup.picasso.Picasso requestManager,
                      ImageInfo imageInfo, int position, int pageIndex, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestManager = requestManager;
        this.imageInfo = imageInfo;
        this.position = position;
        this.pageIndex = pageIndex;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // Only this method hides the spinner here, so after an error it stays visible until the
        // second load's callback acts.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The second load reuses the requestManager and ImageInfo captured at construction.
        com.squareup.picasso.RequestCreator requestCreator = requestManager.load(imageInfo.getSrc());
        requestCreator.transform(new ru.truba.touchgallery.ResizeTransformation(activity, position, pageIndex));
        requestCreator.into(imageView, new ImageLoadCallback5(this));
    }
}
