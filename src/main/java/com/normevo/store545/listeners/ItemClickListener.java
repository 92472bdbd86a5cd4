/*
 * Opens the quantity editor for one cart row by handing that row's position and quantity text view
 * to the adapter's fragment.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final CartAdapter.ImageAdapter adapter;
    final int position;
    final CartAdapter.ImageAdapter.ImageHolder viewHolder;

    ItemClickListener(CartAdapter.ImageAdapter adapter,
                      int position,
                      CartAdapter.ImageAdapter.ImageHolder viewHolder) {

        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position used is the one captured when this listener was built, not one read from
        // the holder at click time.
        adapter.fragment.updateQantityPopUp(position, viewHolder.quantityText);
    }
}
