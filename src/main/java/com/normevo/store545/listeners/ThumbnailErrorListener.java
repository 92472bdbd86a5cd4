/*
 * Final callback for an image-list thumbnail reload started by ThumbnailLoadErrorListener. On
 * failure it gives the holder's image view a gray background and the no-image icon. onSuccess is
 * overridden to do nothing, and neither override touches the progress bar.
 */
package com.normevo.store545.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ThumbnailErrorListener extends ru.truba.touchgallery.ProgressCallback {
    final ThumbnailLoadErrorListener loadListener;

    ThumbnailErrorListener(ThumbnailLoadErrorListener thumbnailLoadErrorListener, ProgressBar progressBar) {
        super(progressBar);
        this.loadListener = thumbnailLoadErrorListener;
    }

    @Override
    public void onError() {
        this.loadListener.holder.imageView.setBackgroundColor(this.loadListener.adapter.this$0.getResources().getColor(R.color.image_background_gray));
        this.loadListener.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
    }
}
