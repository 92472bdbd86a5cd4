package com.normevo.store545.listeners;

import android.widget.ImageView;

import com.mikelau.croperino.R;

/**
 * The retried load of ImageLoadCallback5, or of the gallery's large image (GalleryImageCallback3):
 * when it fails too, the image shows the no-image art.
 */
class FallbackImageCallback implements com.squareup.picasso.Callback {
    final ImageView imageView;

    FallbackImageCallback(ImageLoadCallback5 holder) {
        this.imageView = holder.imageView;
    }

    FallbackImageCallback(GalleryImageCallback3 callback, String url) {
        this.imageView = callback.fallback.placeholder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
