package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Cart thumbnail listener. On failure it loads imageUrl again with an a_2 built from width and
 * height, then hands the result to CartThumbnailErrorListener.
 */
class ThumbnailLoadListener extends ru.truba.touchgallery.b_2 {
    final int width;
    final int height;
    final String imageUrl;
    final CartFragment.CartAdapter.CartItemHolder holder;
    final CartFragment.CartAdapter adapter;

    ThumbnailLoadListener(CartFragment.CartAdapter cartAdapter, ProgressBar progressBar, String str, int i, int i2, CartFragment.CartAdapter.CartItemHolder cartItemHolder) {
        super(progressBar);
        this.adapter = cartAdapter;
        this.imageUrl = str;
        this.width = i;
        this.height = i2;
        this.holder = cartItemHolder;
    }

    @Override
    public void onError() {
        // a may be null, and both outcomes hide it.
        if (this.a != null) {
            this.a.setVisibility(View.GONE);
        }
        c.e.a.J request = this.adapter.imageLoader.a(this.imageUrl);
        request.a(new ru.truba.touchgallery.a_2(this.adapter.this$0.activity, this.width, this.height));
        request.a(this.holder.thumbnailImage, new CartThumbnailErrorListener(this, this.holder.progressBar));
    }

    @Override
    public void onSuccess() {
        if (this.a != null) {
            this.a.setVisibility(View.GONE);
        }
    }
}
