/*
 * Picasso callback for a wish-list image. On success it hides the spinner. On failure it retries
 * into a fallback view with a fallback image source, resized for its position among the images.
 * That retry reports to ImagePlaceholderCallback2, which hides the spinner and, if the retry also
 * fails, shows a no-image placeholder.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadListener implements Callback {
    final WishListFragment fragment;
    final ProgressBar progressBar;
    final Picasso picasso;
    final ImageInfo imageInfo;
    final int position;
    final int count;
    final ImageView imageView;


    ImageLoadListener(WishListFragment ri, ProgressBar bar, Picasso picasInstance, ImageInfo fallbackImg, int imgPosition, int totalImgCount, ImageView fallbackImageView) {
        fragment = ri;
        progressBar = bar;
        picasso = picasInstance;
        imageInfo = fallbackImg;
        position = imgPosition;
        count = totalImgCount;
        imageView = fallbackImageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Skips the retry when the fragment is not added, because the resize transformation needs
        // its activity.
        if (fragment.isAdded()) {
            RequestCreator failedRequest = picasso.load(imageInfo.getSrc());
            failedRequest.transform(new ru.truba.touchgallery.ResizeTransformation(fragment.activity, position, count));
            failedRequest.into(imageView, new ImagePlaceholderCallback2(this));
        }
    }
}
