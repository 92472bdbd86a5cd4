/*
 * Loads one shipping image in up to two tries. The first load reports here. On error, the same url
 * is requested again through the holder's Picasso instance, with a ResizeTransformation built from
 * the item's index and count, and ImageLoadCallback4 handles that second result.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.RequestCreator;
import com.normevo.store545.activities.ShippingChargesActivity.ShippingImages;
import com.normevo.store545.activities.ShippingChargesActivity.ShippingImages.ImageTarget;

import ru.truba.touchgallery.ResizeTransformation;
import ru.truba.touchgallery.ProgressCallback;

/**
 * Picasso callback for one shipping image. It hides progressBar, when set, on success and on error.
 */
class ImageLoader extends ProgressCallback {
    /**
     * Supplies the Picasso instance and the activity used for both the resize and the fallback
     * color.
     */
    final ShippingImages holder;
    final String url;
    final int itemIndex;
    final int itemCount;
    final ImageTarget item;

    ImageLoader(ShippingImages shippingImages, ProgressBar progressBar, String url, int itemIndex, int itemCount, ImageTarget imageTarget) {
        super(progressBar);
        this.holder = shippingImages;
        this.url = url;
        this.itemIndex = itemIndex;
        this.itemCount = itemCount;
        this.item = imageTarget;
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        // Retry the load with a transformation and a fallback image on failure
        RequestCreator load = this.holder.picasso.load(this.url);
        load.transform(new ResizeTransformation(this.holder.activity, this.itemIndex, this.itemCount));
        // The retry reports to the item's own progress bar, which need not be the one this
        // callback hides.
        load.into(this.item.imageView, new ImageLoadCallback4(this, this.item.progressBar));
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
