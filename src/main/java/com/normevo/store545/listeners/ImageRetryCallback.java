package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * The retried load of ImageLoadCallback9 (a promo banner's image): either way the progress bar
 * goes; when it fails too, the image shows the no-image art.
 */
class ImageRetryCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback9 holder;

    ImageRetryCallback(ImageLoadCallback9 holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
