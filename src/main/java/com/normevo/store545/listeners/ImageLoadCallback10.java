/*
 * Picasso callback for the category banner image: on success it shows bannerImage, and on failure
 * it asks the fragment to hide the banner.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ImageLoadCallback10 implements com.squareup.picasso.Callback {
    final CategoryFragment2 fragment;

    ImageLoadCallback10(CategoryFragment2 categoryFragment2) {
        this.fragment = categoryFragment2;
    }

    @Override
    public void onError() {
        this.fragment.hideBanner();
    }

    @Override
    public void onSuccess() {
        this.fragment.bannerImage.setVisibility(View.VISIBLE);
    }
}
