/*
 * Completes the home banner image retry started by ImageLoadCallback. Either outcome hides the
 * progress bar, and a failure also shows the no-image drawable.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadErrorListener implements com.squareup.picasso.Callback {
    final ImageLoadCallback holder;

    ImageLoadErrorListener(ImageLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onError() {
        // On failure the no-image placeholder replaces the picture.
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        // A successful retry needs no further step, because the load has already put the image
        // into the view.
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
