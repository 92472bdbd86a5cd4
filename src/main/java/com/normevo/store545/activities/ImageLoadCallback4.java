/*
 * Last fallback for a shipping image whose retried load failed. On error it paints the image view
 * gray and shows the no-image icon; on success it does nothing.
 */
package com.normevo.store545.activities;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import ru.truba.touchgallery.ProgressCallback;

class ImageLoadCallback4 extends ProgressCallback {
    final ImageLoader parent;

    ImageLoadCallback4(ImageLoader imageLoader, ProgressBar progressBar) {
        super(progressBar);
        parent = imageLoader;
    }

    @Override
    public void onError() {
        parent.item.imageView.setBackgroundColor(parent.holder.activity.getResources().getColor(R.color.image_background_gray));
        parent.item.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
    }
}
