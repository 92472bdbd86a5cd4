/*
 * Picasso load callback that hides the image's progress bar whether loading succeeds or fails, and
 * on failure puts the no-image placeholder in its place.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadCallback6 implements com.squareup.picasso.Callback {
    final ImageLoadCallback7 holder;

    ImageLoadCallback6(ImageLoadCallback7 holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
