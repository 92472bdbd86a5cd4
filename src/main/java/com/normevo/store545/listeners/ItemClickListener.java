package com.normevo.store545.listeners;

import android.view.View;

/**
 * position is fixed when the listener is created, so it must be rebuilt when rows shift.
 */
class ItemClickListener implements View.OnClickListener {

    final CartFragment2.CartAdapter adapter;
    final int position;
    final CartFragment2.CartAdapter.CartItemHolder viewHolder;

    ItemClickListener(CartFragment2.CartAdapter adapter,
                      int position,
                      CartFragment2.CartAdapter.CartItemHolder viewHolder) {

        this.adapter = adapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.updateQantityPopUp(position, viewHolder.quantityText);
    }
}
