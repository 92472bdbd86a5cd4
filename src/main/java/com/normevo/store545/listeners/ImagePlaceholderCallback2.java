/*
 * Result callback for the fallback image retry; it reads the spinner and target view from the
 * ImageLoadListener that started it.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;

class ImagePlaceholderCallback2 implements Callback {
    final ImageLoadListener owner;

    ImagePlaceholderCallback2(
            ImageLoadListener ei) {
        owner = ei;
    }

    @Override
    public void onSuccess() {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        owner.progressBar.setVisibility(View.GONE);
        // A second failure ends the chain with the bundled no-image drawable.
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
