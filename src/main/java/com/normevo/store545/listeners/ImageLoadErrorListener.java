package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

/**
 * Handles the result of the single reload started by ImageLoadCallback, with no further attempt
 * after it.
 */
class ImageLoadErrorListener implements com.squareup.picasso.Callback {
    final ImageLoadCallback holder;

    ImageLoadErrorListener(ImageLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        // 8 is GONE; on failure the no-image placeholder replaces the picture.
        this.holder.progressBar.setVisibility(8);
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(8);
    }
}
