/*
 * Picasso callback that puts a placeholder in place when an image in the live-streaming product
 * adapter fails to load: a gray background and the no-image icon. A successful load needs no extra
 * work.
 */
package com.normevo.store545.activities;

import android.widget.ImageView;

import com.mikelau.croperino.R;

class LiveImageLoadCallback implements com.squareup.picasso.Callback {
    private final LiveStreamingActivity.ProductOptionAdapter adapter;
    private final ImageView imageView;

    LiveImageLoadCallback(LiveStreamingActivity.ProductOptionAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    /**
     * The gray color is read through the adapter's activity, since this callback holds no context
     * of its own.
     */
    public void onError() {
        this.imageView.setBackgroundColor(this.adapter.liveStreamingActivity.getResources().getColor(R.color.image_background_gray));
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
    }
}
