/*
 * Ends the category image fallback chain. If the retried load also fails, the owner's image view
 * gets the no-image drawable.
 */
package com.normevo.store545.adapters;

import com.mikelau.croperino.R;

class RetryFallbackCallback implements com.squareup.picasso.Callback {
    final ImageFallbackCallback owner;

    RetryFallbackCallback(ImageFallbackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
