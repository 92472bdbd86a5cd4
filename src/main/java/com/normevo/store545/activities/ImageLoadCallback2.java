/*
 * Picasso callback for the retry load started by ImageLoadProgressCallback: either outcome hides
 * the parent's progress bar, and a failure also puts the no-image placeholder into the parent's
 * image view.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadCallback2 implements com.squareup.picasso.Callback {
    final ImageLoadProgressCallback parent;

    ImageLoadCallback2(ImageLoadProgressCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        parent.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        parent.progressBar.setVisibility(View.GONE);
        parent.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
