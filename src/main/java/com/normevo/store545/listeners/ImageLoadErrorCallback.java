package com.normevo.store545.listeners;

import android.widget.ImageView;

import c.e.a.C;
import c.e.a.J;
import c.e.a.l;
import ru.truba.touchgallery.a;

/**
 * On a failed product image load, requests imageUrl again with width and height passed along.
 */
class ImageLoadErrorCallback implements l {

    final int height;
    final String imageUrl;
    final int width;
    final ImageView imageView;
    final C requestCreator;
    final ProductListFragment fragment;

    ImageLoadErrorCallback(ProductListFragment ProductListFragment, C requestcreator, String s, int i, int j, ImageView ImageView) {
        fragment = ProductListFragment;
        requestCreator = requestcreator;
        imageUrl = s;
        width = i;
        height = j;
        imageView = ImageView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // Skipped once the fragment is detached, since the retry needs its activity.
        if (this.fragment.isAdded()) {
            J tmp = this.requestCreator.a(this.imageUrl);
            tmp.a(new a(this.fragment.activity, this.width, this.height));
            tmp.a(this.imageView, new ProductImageCallback2(this));
        }
    }
}
