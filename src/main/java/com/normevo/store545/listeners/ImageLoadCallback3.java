/*
 * Picasso callback that retries a failed product image once, reloading the same URL with a
 * ResizeTransformation to the stored width and height. It chains to ImageFallbackCallback, which
 * shows a placeholder if the second load also fails.
 */
package com.normevo.store545.listeners;

import android.widget.ImageView;

class ImageLoadCallback3 implements com.squareup.picasso.Callback {
    final ProductListFragment fragment;
    final com.squareup.picasso.Picasso picasso;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback3(ProductListFragment productListFragment, com.squareup.picasso.Picasso picasso, String str, int i, int i2, ImageView imageView) {
        this.fragment = productListFragment;
        this.picasso = picasso;
        this.url = str;
        this.width = i;
        this.height = i2;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The retry runs only while the ProductListFragment is added, since the transformation
        // uses the fragment's activity.
        if (fragment.isAdded()) {
            com.squareup.picasso.RequestCreator trueUrl = picasso.load(url);
            trueUrl.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, width, height));
            trueUrl.into(imageView, new ImageFallbackCallback(this));
        }
    }
}
