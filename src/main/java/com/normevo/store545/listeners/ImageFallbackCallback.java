/*
 * Last step of a Picasso image retry: a failed load puts the no-image placeholder into the
 * ImageLoadCallback3's image view, and a success does nothing.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

class ImageFallbackCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback3 holder;

    ImageFallbackCallback(ImageLoadCallback3 imageLoadCallback3) {
        this.holder = imageLoadCallback3;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
