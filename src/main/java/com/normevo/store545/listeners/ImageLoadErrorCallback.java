/*
 * Retries a product image load after Picasso reports a failure, this time resizing to the stored
 * width and height. The retry reports to a ProductImageCallback2 built from this callback. Nothing
 * runs once the fragment is no longer added.
 */
package com.normevo.store545.listeners;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import ru.truba.touchgallery.ResizeTransformation;

class ImageLoadErrorCallback implements Callback {

    final int height;
    final String imageUrl;
    final int width;
    final ImageView imageView;
    final Picasso requestCreator;
    final ProductListFragment fragment;

    ImageLoadErrorCallback(ProductListFragment ProductListFragment, Picasso requestcreator, String s, int i, int j, ImageView ImageView) {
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
        if (this.fragment.isAdded()) {
            // load returns a fresh RequestCreator, so the transform and target apply only to this
            // retry.
            RequestCreator tmp = this.requestCreator.load(this.imageUrl);
            tmp.transform(new ResizeTransformation(this.fragment.activity, this.width, this.height));
            tmp.into(this.imageView, new ProductImageCallback2(this));
        }
    }
}
