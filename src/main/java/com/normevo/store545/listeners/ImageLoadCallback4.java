/*
 * Progress callback for a cart thumbnail load. On success it hides the progress bar. On error it
 * hides the bar and loads the same URL again through the adapter's image loader, resized to the
 * stored width and height, into the holder's thumbnail. A failure of that second load goes to
 * PlaceholderImageCallback.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

class ImageLoadCallback4 extends ru.truba.touchgallery.ProgressCallback {
    final CartAdapter.ImageAdapter owner;
    final String url;
    final int width;
    final int height;
    final CartAdapter.ImageAdapter.ImageHolder target;


    ImageLoadCallback4(CartAdapter.ImageAdapter owner, ProgressBar b, String url, int width, int height, CartAdapter.ImageAdapter.ImageHolder target) {
        super(b);
        this.owner = owner;
        this.url = url;
        this.width = width;
        this.height = height;
        this.target = target;
    }


    @Override
    public void onSuccess() {
        // The bar comes from the superclass constructor and may be null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The retry attaches a PlaceholderImageCallback using the holder's own progress bar rather
        // than this callback's bar.
        com.squareup.picasso.RequestCreator creator = owner.imageLoader.load(url);
        creator.transform(new ru.truba.touchgallery.ResizeTransformation(owner.fragment.activity, width, height));
        creator.into(target.thumbnailImage, new PlaceholderImageCallback(this, target.progressBar));

    }
}
