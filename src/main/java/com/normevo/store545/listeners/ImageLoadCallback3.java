package com.normevo.store545.listeners;

import android.widget.ImageView;

/**
 * First image-load callback. On failure, it retries the same url once using width and height, with
 * ImageFallbackCallback as the last fallback.
 */
class ImageLoadCallback3 implements c.e.a.l {
    final ProductListFragment fragment;
    final c.e.a.C picasso;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback3(ProductListFragment productListFragment, c.e.a.C picasso, String str, int i, int i2, ImageView imageView) {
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
        // Skipped once the fragment is detached, since the retry uses fragment.activity.
        if (fragment.isAdded()) {
            c.e.a.J trueUrl = picasso.a(url);
            trueUrl.a(new ru.truba.touchgallery.a_2(fragment.activity, width, height));
            trueUrl.a(imageView, new ImageFallbackCallback(this));
        }
    }
}
