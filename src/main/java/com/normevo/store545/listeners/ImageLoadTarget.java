/*
 * A Picasso callback that, when a home-page image fails to load, loads the same URL once more. The
 * retry is resized to the given width and the home item height, and ImageLoadCallback12 handles
 * its result, showing a placeholder if it fails again.
 */
package com.normevo.store545.listeners;

import android.widget.ImageView;

import com.mikelau.croperino.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ru.truba.touchgallery.ResizeTransformation;

class ImageLoadTarget implements Callback {

    final HomeFragment fragment;
    final Picasso request;
    final String url;
    final int width;
    final ImageView imageView;

    ImageLoadTarget(HomeFragment homeFragment, Picasso picasso, String url, int width, ImageView imageView) {
        this.fragment = homeFragment;
        this.request = picasso;
        this.url = url;
        this.width = width;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The retry is skipped when the fragment is no longer added, because getResources and the
        // fragment's activity need an attached fragment.
        if (this.fragment.isAdded()) {
            RequestCreator size = this.request.load(this.url)
                    .transform(new ResizeTransformation(this.fragment.activity, this.width, ((int) this.fragment.getResources().getDimension(R.dimen.home_page_item_height))));
            size.into(this.imageView, new ImageLoadCallback12(this));
        }
    }
}
