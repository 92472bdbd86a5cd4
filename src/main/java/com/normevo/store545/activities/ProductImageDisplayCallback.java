/*
 * Picasso target for a banner's overlay image. On a successful load it stores the bitmap on the
 * ImageLoadTarget, then shows or hides the holder's overlay view according to the showOverlay
 * flag. Failed loads and load start do nothing.
 */
package com.normevo.store545.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

class ProductImageDisplayCallback implements com.squareup.picasso.Target {

    final AnimatedBannerHolder.ImageLoadTarget target;
    final AnimatedBannerHolder holder;

    ProductImageDisplayCallback(AnimatedBannerHolder.ImageLoadTarget target, AnimatedBannerHolder holder) {
        this.target = target;
        this.holder = holder;
    }

    // load failed
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    // load about to start
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        target.overlayBitmap = bitmap;
        // A null bitmap leaves the overlay view exactly as it was, since neither branch runs.
        if (target.overlayBitmap != null) {

            // "1" means the overlay image is shown
            if (target.holder.showOverlay.equals("1")) {
                target.holder.overlayImageView.setVisibility(View.VISIBLE);
                target.holder.overlayImageView.setImageBitmap(target.overlayBitmap);
            } else {
                // Any showOverlay value other than "1" hides the overlay even though a bitmap was
                // loaded.
                target.holder.overlayImageView.setVisibility(View.GONE);
            }
        }
    }
}
