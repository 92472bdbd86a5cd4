/*
 * Picasso callback for an image on the home fragment. On success it hides the progress bar. On
 * error it loads the same source again through a ResizeTransformation built from the activity,
 * position and count, and reports that second load to a ProductImageCallback wrapping this object.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback11 implements com.squareup.picasso.Callback {

    final ImageInfo imageInfo;
    final int position;
    final com.squareup.picasso.Picasso requestManager;
    final ProgressBar progressBar;
    final HomeFragment fragment;
    final int count;
    final ImageView imageView;

    ImageLoadCallback11(HomeFragment homeFragment, ProgressBar progressBar, com.squareup.picasso.Picasso requestManager, ImageInfo imageInfo, int position, int count, ImageView imageView) {
        this.fragment = homeFragment;
        this.progressBar = progressBar;
        this.requestManager = requestManager;
        this.imageInfo = imageInfo;
        this.position = position;
        this.count = count;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry runs only while the fragment is attached, since the transformation is built
        // from its activity.
        if (this.fragment.isAdded()) {
            com.squareup.picasso.RequestCreator request = this.requestManager.load(this.imageInfo.getSrc());
            request.transform(new ru.truba.touchgallery.ResizeTransformation(this.fragment.activity, this.position, this.count));
            // The retry reports to a ProductImageCallback built around this object rather than to
            // this callback directly.
            request.into(this.imageView, new ProductImageCallback(this));
        }
    }

    @Override
    public void onSuccess() {
        // Only the first load's success hides the bar here.
        this.progressBar.setVisibility(View.GONE);
    }
}
