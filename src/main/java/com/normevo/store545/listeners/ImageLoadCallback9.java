/*
 * Picasso callback for an image in ProductListFragment. Success hides the progress bar. An error
 * reloads the same source through the stored Picasso instance, resized to the stored width and
 * height, while the fragment is still attached.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback9 implements com.squareup.picasso.Callback
{
    final ProductListFragment fragment;
    final ProgressBar progressBar;
    /**
     * The Picasso instance used to issue the retry load.
     */
    final com.squareup.picasso.Picasso requestCreator;
    final ImageInfo imageInfo;
    final int width, height;
    final ImageView imageView;
    final String source;

    ImageLoadCallback9(ProductListFragment fragment, ProgressBar progressBar, com.squareup.picasso.Picasso requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView, String source)
    {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.source = source;
    }

    @Override
    public void onSuccess()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError()
    {
        // No retry is made after the fragment is detached, since the transformation needs
        // fragment.activity.
        if (fragment.isAdded())
        {
            //Try again
            com.squareup.picasso.RequestCreator requestCreatorWithSize = requestCreator.load(imageInfo.getSrc());

            // The resize transformation is built with the application context and the width and
            // height captured at construction.
            ru.truba.touchgallery.ResizeTransformation transformation = new ru.truba.touchgallery.ResizeTransformation(fragment.activity.getApplicationContext(), width, height);
            requestCreatorWithSize.transform(transformation);
            // The retry reports to ImageRetryCallback, which is handed this callback.
            requestCreatorWithSize.into(imageView, new ImageRetryCallback(this));
        }
    }
}
