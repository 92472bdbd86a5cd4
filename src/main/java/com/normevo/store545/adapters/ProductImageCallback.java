/*
 * Finishes one product image load started by ProductListAdapter.loadImage. On success it only
 * hides the row's progress bar. On failure it first puts in the no-image drawable, so the cell
 * does not stay blank, and then hides the bar.
 */
package com.normevo.store545.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {
    final ProductListAdapter adapter;
    final ProgressBar progressBar;
    final ImageView imageView;

    ProductImageCallback(ProductListAdapter adapter, ProgressBar progressBar, ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        imageView.setImageResource(R.drawable.icon_product_no_image);
        progressBar.setVisibility(View.GONE);
    }
}
