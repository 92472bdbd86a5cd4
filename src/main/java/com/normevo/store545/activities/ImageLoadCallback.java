package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Keeps the image, position, page and target view so the error path can reuse the same values.
 */
class ImageLoadCallback implements c.e.a.l {
    final SearchProductNewActivity activity;
    final ProgressBar progressBar;
    final c.e.a.C requestManager;
    final ImageInfo imageInfo;
    final int position;
    final int pageIndex;
    final ImageView imageView;

    ImageLoadCallback(SearchProductNewActivity activity, ProgressBar progressBar, c.e.a.C requestManager,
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
        // Only success hides the progress bar; the error path leaves it visible.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // On error a new request is built for the same image source and target view, and this
        // callback is passed to ProductImageClickListener.
        c.e.a.J requestCreator = requestManager.a(imageInfo.getSrc());
        requestCreator.a(new ru.truba.touchgallery.a_2(activity, position, pageIndex));
        requestCreator.a(imageView, new ProductImageClickListener(this));
    }
}
