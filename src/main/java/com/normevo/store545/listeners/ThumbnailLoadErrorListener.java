package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Image-list load listener. On failure it hides a and reloads imageUrl with an a_2 sized width by
 * height, then hands the result to ThumbnailErrorListener.
 */
class ThumbnailLoadErrorListener extends ru.truba.touchgallery.b_2 {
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
        if (this.a != null) {
            this.a.setVisibility(View.GONE);
        }
        c.e.a.J request = this.adapter.imageLoader.a(this.imageUrl);
        request.a(new ru.truba.touchgallery.a_2(this.adapter.this$0.activity, this.width, this.height));
        request.a(this.holder.imageView, new ThumbnailErrorListener(this, this.holder.progressBar));
    }

    @Override
    public void onSuccess() {
        // Success only hides a, when a is non-null.
        if (this.a != null) {
            this.a.setVisibility(View.GONE);
        }
    }
}
