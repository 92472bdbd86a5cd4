/*
 * Picasso callback for a product list image. On success it hides the progress bar with INVISIBLE,
 * which keeps its space in the layout. On failure, if the fragment is still attached, it loads the
 * same URL again resized to the stored width and height, into the same view, with
 * ImageLoadCallback6 wrapping this callback.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageLoadCallback7 implements com.squareup.picasso.Callback {
    final ProductListFragment owner;
    final ProgressBar progressBar;
    final String imageUrl;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback7(ProductListFragment owner, ProgressBar progressBar, String imageUrl, int width, int height, ImageView imageView) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        if (owner.isAdded()) {
            com.squareup.picasso.RequestCreator loadImageRequest = owner.imageLoader.load(imageUrl);
            loadImageRequest.transform(new ru.truba.touchgallery.ResizeTransformation(owner.activity, width, height));
            loadImageRequest.into(imageView,  new ImageLoadCallback6(this));
        }
    }
}
