/*
 * Picasso load callback that puts the no-image drawable into the holder's image view when a
 * product image fails to load; success needs no action.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

class ProductImageCallback2 implements com.squareup.picasso.Callback {

    final ImageLoadErrorCallback holder;

    ProductImageCallback2(ImageLoadErrorCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
