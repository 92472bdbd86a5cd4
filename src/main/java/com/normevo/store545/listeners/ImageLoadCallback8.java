/*
 * Picasso callback that swaps a loading spinner for the image view once a load ends. On success
 * the image just becomes visible; on failure it gets a white background and the no-image icon, so
 * a failed load still shows a placeholder.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ImageLoadCallback8 implements com.squareup.picasso.Callback {
    final ImagesListFragment owner;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageLoadCallback8(ImagesListFragment imagesListFragment, ImageView imageView, ProgressBar progressBar) {
        this.owner = imagesListFragment;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onError() {
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        this.imageView.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.imageView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }
}
