/*
 * An image-load callback for the profile page that hides the loading spinner whether the load
 * succeeds or fails. On failure it also puts the no-image placeholder into the fragment's product
 * image.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import ru.truba.touchgallery.ProgressCallback;

class ProgressImageLoadListener extends ProgressCallback {

    final ProfileFragment2 fragment;

    ProgressImageLoadListener(ProfileFragment2 profileFragment, ProgressBar progressBar) {
        super(progressBar);
        this.fragment = profileFragment;
    }

    @Override
    public void onSuccess() {
        // progressBar comes from the superclass and can be null, so each use is checked first.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.fragment.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
