package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

/**
 * The retried load of ImageLoadCallback5: when it fails too, the image shows the no-image art.
 */
class FallbackImageCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback5 holder;

    FallbackImageCallback(ImageLoadCallback5 holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
