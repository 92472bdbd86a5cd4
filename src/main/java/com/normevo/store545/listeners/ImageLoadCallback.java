/*
 * Handles the result of loading a home page banner image. A success hides the banner's progress
 * bar. A failure starts a second load of the same source with a resize transformation. The outcome
 * of that second load is handled by ImageLoadErrorListener, which is given this callback's
 * progress bar and image view.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    final HomeFragment.BannerItemHolder holder;
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    final int position;
    final ImageView imageView;

    ImageLoadCallback(HomeFragment.BannerItemHolder holder, ProgressBar progressBar, ImageInfo imageInfo, int position, ImageView imageView) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.imageInfo = imageInfo;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // A retry is started only while the home fragment is still attached, since it reads the
        // fragment's resources.
        if(this.holder.fragment.isAdded()) {
            com.squareup.picasso.RequestCreator requestCreator = this.holder.picasso.load(imageInfo.getSrc());
            // The target height is the home_page_item_height dimension resolved for the current
            // device.
            requestCreator.transform(new ru.truba.touchgallery.ResizeTransformation(this.holder.context, position, (int)this.holder.fragment.getResources().getDimension(R.dimen.home_page_item_height)));
            requestCreator.into(imageView, new ImageLoadErrorListener(this));
        }

    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
