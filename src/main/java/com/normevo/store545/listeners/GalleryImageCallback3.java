/*
 * A progress callback for one gallery page image. Success and failure both hide the progress bar.
 * On failure the callback also loads imageUrl again through the page's request manager, resized to
 * imageWidth by imageHeight, into the fallback placeholder view. That retry is watched by a
 * FallbackImageCallback that receives this callback and the fallback URL.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

import image.loader.api.ImageRequest;
import ru.truba.touchgallery.ResizeTransformation;
import ru.truba.touchgallery.ProgressCallback;

class GalleryImageCallback3 extends ProgressCallback {

    final ImageListFragment.GalleryPage host;
    final String imageUrl;
    final int imageWidth;
    final int imageHeight;
    final ImageListFragment.GalleryPage.GalleryCallbackInfo fallback;

    GalleryImageCallback3(ImageListFragment.GalleryPage host, ProgressBar progressBar, String imageUrl, int imageWidth, int imageHeight, ImageListFragment.GalleryPage.GalleryCallbackInfo fallback) {
        super(progressBar);
        this.host = host;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.fallback = fallback;
    }

    @Override
    public void onError() {
        // `progressBar` is checked for null before use on both the error and the success paths.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The retry requests the same imageUrl, not fallback.url. The fallback URL is only handed
        // to the next callback.
        ImageRequest request = this.host.requestManager.load(imageUrl);
        // The resize uses the outer fragment's activity as context and the stored target
        // dimensions.
        request.transform(new ResizeTransformation(this.host.outer.activity, imageWidth,
                imageHeight));
        request.into(fallback.placeholder, new FallbackImageCallback(this, fallback.url));
    }

    @Override
    public void onSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
