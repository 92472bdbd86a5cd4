/*
 * Picasso target for a banner's main image that stores the loaded bitmap on the ImageLoadTarget
 * and then calls onBannerLoadFinished.
 */
package com.normevo.store545.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

class ProductImageLoadCallback implements com.squareup.picasso.Target {

    final AnimatedBannerHolder.ImageLoadTarget target;
    final AnimatedBannerHolder holder;

    ProductImageLoadCallback(AnimatedBannerHolder.ImageLoadTarget target, AnimatedBannerHolder holder) {
        this.target = target;
        this.holder = holder;
    }

    // load failed
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load still reports completion, leaving bannerBitmap unchanged, so the target
        // can proceed without a new image.
        target.onBannerLoadFinished();
    }

    // load about to start
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        target.bannerBitmap = bitmap;
        target.onBannerLoadFinished();
    }
}
