/*
 * A Picasso completion callback for an image load tracked by an ImageLoadCallback holder. Both
 * outcomes hide the holder's progress bar, and a failed load also shows the no-image placeholder.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ImageLoadCallback5 implements com.squareup.picasso.Callback {
    final ImageLoadCallback holder;
    ImageLoadCallback5(ImageLoadCallback holder){
        this.holder = holder;
    }
    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

}
