/*
 * Acts as the callback of a first Picasso request for a category image. When that load fails, it
 * reloads the same url through the adapter's imageLoader, resized by ResizeTransformation to the
 * stored width and height. Failure of that retry goes to RetryFallbackCallback, which shows the
 * no-image drawable. Success needs no action.
 */
package com.normevo.store545.adapters;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

class ImageFallbackCallback implements com.squareup.picasso.Callback {
    final CategoryRecyclerAdapter outer;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageFallbackCallback(CategoryRecyclerAdapter outer, String url, int width, int height, ImageView imageView) {
        this.outer = outer;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        try {
            RequestCreator r = outer.imageLoader.load(url);
            r.transform(new ru.truba.touchgallery.ResizeTransformation(outer.context, width, height));
            r.into(imageView, new RetryFallbackCallback(this));
        } catch (Exception e) {
            return;
        }
    }
}
