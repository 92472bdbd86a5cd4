/*
 * Handles the result of loading a product image in the search screen. On success it hides the
 * progress bar and shows the image. On error it loads the same source again, resized to the given
 * width and height, and passes that attempt to ProductImageLoadCallback.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class GalleryImageCallback2 implements com.squareup.picasso.Callback {

    final SearchFragment host;
    final ProgressBar progressBar;
    final ImageView imageView;
    final com.squareup.picasso.Picasso picasso;
    final ImageInfo imageInfo;
    final int width;
    final int height;

    GalleryImageCallback2(SearchFragment host, ProgressBar progressBar, ImageView imageView, com.squareup.picasso.Picasso picasso, ImageInfo imageInfo, int width, int height) {
        this.host = host;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.picasso = picasso;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onError() {
        // The retry uses the same source URL, adds a resize transformation and loads into the same
        // image view.
        com.squareup.picasso.RequestCreator request = this.picasso.load(this.imageInfo.getSrc());
        request.transform(new ru.truba.touchgallery.ResizeTransformation(this.host.activity, this.width, this.height));
        request.into(this.imageView, new ProductImageLoadCallback(this));
    }

    @Override
    public void onSuccess() {
        // The image view becomes visible only after a load succeeds, so a failed first attempt
        // leaves the progress bar in place for the retry.
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
    }
}
