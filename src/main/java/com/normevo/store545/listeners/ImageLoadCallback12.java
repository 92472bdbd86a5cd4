/*
 * The second-stage image callback for the home page. When the resized retry also fails, the image
 * view gets the no-image placeholder. A successful load needs no action.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

class ImageLoadCallback12 implements Callback {

    final ImageLoadTarget loader;

    ImageLoadCallback12(ImageLoadTarget imageLoadTarget) {
        this.loader = imageLoadTarget;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        loader.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

}
