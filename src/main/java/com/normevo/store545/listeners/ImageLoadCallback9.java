package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Image callback for banners. On success it hides the progress bar; on error it makes one new
 * request for the same image.
 */
class ImageLoadCallback9 implements c.e.a.l
{
    final BannerFragment fragment;
    final ProgressBar progressBar;
    final c.e.a.C requestCreator;
    final ImageInfo imageInfo;
    final int width, height;
    final ImageView imageView;
    final String source;

    ImageLoadCallback9(BannerFragment fragment, ProgressBar progressBar, c.e.a.C requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView, String source)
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
        // The retry runs only while the fragment is added, since it uses fragment.activity.
        if (fragment.isAdded())
        {
            //Try again
            c.e.a.J requestCreatorWithSize = requestCreator.a(imageInfo.getSrc());

            // The retry keeps the original width and height.
            ru.truba.touchgallery.a_2 transformation = new ru.truba.touchgallery.a_2(fragment.activity.getApplicationContext(), width, height);
            requestCreatorWithSize.a(transformation);
            requestCreatorWithSize.a(imageView, new ImageRetryCallback(this));
        }
    }
}
