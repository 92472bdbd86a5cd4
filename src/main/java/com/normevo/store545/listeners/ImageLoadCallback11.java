package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Home image load callback. Success hides the progress bar, and an error retries the load.
 */
class ImageLoadCallback11 implements c.e.a.l {

    final ImageInfo imageInfo;
    final int position;
    final c.e.a.C requestManager;
    final ProgressBar progressBar;
    final HomeFragment2 fragment;
    final int count;
    final ImageView imageView;

    ImageLoadCallback11(HomeFragment2 homeFragment, ProgressBar progressBar, c.e.a.C requestManager, ImageInfo imageInfo, int position, int count, ImageView imageView) {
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
        // The retry reads fragment.activity, so it runs only while the fragment is attached. It
        // reloads the same source with a ProductImageCallback that wraps this callback.
        if (this.fragment.isAdded()) {
            c.e.a.J request = this.requestManager.a(this.imageInfo.getSrc());
            request.a(new ru.truba.touchgallery.a_2(this.fragment.activity, this.position, this.count));
            request.a(this.imageView, new ProductImageCallback(this));
        }
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
