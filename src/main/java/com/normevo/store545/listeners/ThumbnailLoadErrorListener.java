package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Image-list load listener. On failure it hides progressBar and reloads imageUrl resized to width
 * by height, then hands the result to ThumbnailErrorListener.
 */
class ThumbnailLoadErrorListener extends ru.truba.touchgallery.ProgressCallback {
    final String imageUrl;
    final int width;
    final int height;
    final ImageListFragment.ImageAdapter.ImageHolder holder;
    final ImageListFragment.ImageAdapter adapter;

    ThumbnailLoadErrorListener(ImageListFragment.ImageAdapter imageAdapter, ProgressBar progressBar, String str, int i, int i2, ImageListFragment.ImageAdapter.ImageHolder imageHolder) {
        super(progressBar);
        this.adapter = imageAdapter;
        this.imageUrl = str;
        this.width = i;
        this.height = i2;
        this.holder = imageHolder;
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        com.squareup.picasso.RequestCreator request = this.adapter.imageLoader.load(this.imageUrl);
        request.transform(new ru.truba.touchgallery.ResizeTransformation(this.adapter.this$0.activity, this.width, this.height));
        request.into(this.holder.imageView, new ThumbnailErrorListener(this, this.holder.progressBar));
    }

    @Override
    public void onSuccess() {
        // Success only hides progressBar, when it is non-null.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
