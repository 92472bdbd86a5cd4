package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Cart thumbnail listener. On failure it loads imageUrl again resized to width and height,
 * then hands the result to ImageErrorCallback.
 */
class ThumbnailLoadListener extends ru.truba.touchgallery.ProgressCallback {
    final int width;
    final int height;
    final String imageUrl;
    final CartAdapter.ImageAdapter.ImageHolder holder;
    final CartAdapter.ImageAdapter adapter;

    ThumbnailLoadListener(CartAdapter.ImageAdapter cartAdapter, ProgressBar progressBar, String str, int i, int i2, CartAdapter.ImageAdapter.ImageHolder cartItemHolder) {
        super(progressBar);
        this.adapter = cartAdapter;
        this.imageUrl = str;
        this.width = i;
        this.height = i2;
        this.holder = cartItemHolder;
    }

    @Override
    public void onError() {
        // progressBar may be null, and both outcomes hide it.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        com.squareup.picasso.RequestCreator request = this.adapter.imageLoader.load(this.imageUrl);
        request.transform(new ru.truba.touchgallery.ResizeTransformation(this.adapter.this$0.activity, this.width, this.height));
        request.into(this.holder.thumbnailImage, new ImageErrorCallback(this, this.holder.progressBar));
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
