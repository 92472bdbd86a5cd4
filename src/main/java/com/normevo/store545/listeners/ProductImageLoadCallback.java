/*
 * Picasso callback for a gallery image: the progress bar is hidden either way, and on error the
 * image view is shown with the no-image placeholder.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageLoadCallback implements com.squareup.picasso.Callback {
    final GalleryImageCallback2 holder;
    ProductImageLoadCallback(GalleryImageCallback2 holder) {
        this.holder = holder;
    }
    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }
    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
