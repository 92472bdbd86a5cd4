package com.normevo.store545.listeners;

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
        this.progressBar.setVisibility(8);
        this.imageView.setVisibility(0);
        this.imageView.setBackgroundColor(this.owner.getResources().getColor(R.color.white));
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.imageView.setVisibility(0);
        this.progressBar.setVisibility(8);
    }
}
