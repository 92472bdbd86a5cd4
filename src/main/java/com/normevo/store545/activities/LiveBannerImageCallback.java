/*
 * Picasso callback for an image in the live-streaming product adapter. If the load fails, it
 * paints a gray background and shows the no-image placeholder. If it succeeds, the loaded image is
 * left as it is.
 */
package com.normevo.store545.activities;

import android.widget.ImageView;

import com.mikelau.croperino.R;

class LiveBannerImageCallback implements com.squareup.picasso.Callback {
    /**
     * Held only to reach the activity's resources for the gray color.
     */
    private final LiveStreamingActivity.ProductOptionAdapter adapter;
    private final ImageView imageView;

    LiveBannerImageCallback(LiveStreamingActivity.ProductOptionAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    public void onError() {
        this.imageView.setBackgroundColor(this.adapter.liveStreamingActivity.getResources().getColor(R.color.image_background_gray));
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    public void onSuccess() {
    }
}
