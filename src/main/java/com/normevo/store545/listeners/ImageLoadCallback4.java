package com.normevo.store545.listeners;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Callback for the first image load. On error, it retries the same url with the stored width and
 * height.
 */
class ImageLoadCallback4 extends ru.truba.touchgallery.b_2 {
    final CartFragment.ImageLoader owner;
    final String url;
    final int width;
    final int height;
    final CartFragment.ImageLoader.Target target;


    ImageLoadCallback4(CartFragment.ImageLoader owner, ProgressBar b, String url, int width, int height, CartFragment.ImageLoader.Target target) {
        super(b);
        this.owner = owner;
        this.url = url;
        this.width = width;
        this.height = height;
        this.target = target;
    }


    @Override
    public void onSuccess() {
        if (a != null) {
            a.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (a != null) {
            a.setVisibility(View.GONE);
        }
        // The retry reuses the target's image view and progress bar, and PlaceholderImageCallback
        // handles its failure.
        c.e.a.J creator = owner.requests.a(url);
        creator.a(new ru.truba.touchgallery.a_2(owner.fragment.activity, width, height));
        creator.a(target.image, new PlaceholderImageCallback(this, target.progressBar));

    }
}
