/*
 * Last fallback for a cart thumbnail. When the second load fails, it shows a gray background and
 * the no-image icon. Success needs no action.
 */
package com.normevo.store545.listeners;

import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class PlaceholderImageCallback extends ru.truba.touchgallery.ProgressCallback {
    final ImageLoadCallback4 owner;

    PlaceholderImageCallback(ImageLoadCallback4 owner, ProgressBar b) {
        super(b);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // owner.owner is the ImageAdapter, whose fragment supplies the resources for the gray
        // color.
        owner.target.thumbnailImage.setBackgroundColor(owner.owner.fragment.getResources().getColor(R.color.image_background_gray));
        owner.target.thumbnailImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
