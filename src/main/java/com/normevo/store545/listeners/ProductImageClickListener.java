/*
 * Forwards a tap on an image-list item to ImageListFragment.access$13500 with the item's position
 * and the holder's targetView.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final int position;
    final ImageListFragment.ImageAdapter.ImageHolder holder;
    final ImageListFragment.ImageAdapter adapter;

    ProductImageClickListener(ImageListFragment.ImageAdapter imageAdapter, int i, ImageListFragment.ImageAdapter.ImageHolder imageHolder) {
        this.adapter = imageAdapter;
        this.position = i;
        this.holder = imageHolder;
    }

    @Override
    public void onClick(View view) {
        // The position is fixed when the listener is created, so a holder bound to another item
        // needs a new listener.
        ImageListFragment.access$13500(this.adapter.this$0, this.position, this.holder.targetView);
    }
}
