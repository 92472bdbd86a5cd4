/*
 * Forwards a tap on a cart row to the adapter's handleItemClick with the row's position and item,
 * with no wish-list add after the call as WishListAddClickListener has.
 */
package com.normevo.store545.listeners;

import android.view.View;

class WishListItemClickListener implements View.OnClickListener {

    final CartAdapter.ImageAdapter viewHolder;
    final int position;
    final CartAdapter.ImageAdapter.ImageHolder itemHolder;

    WishListItemClickListener(CartAdapter.ImageAdapter viewH, int pos, CartAdapter.ImageAdapter.ImageHolder itemH) {
        this.viewHolder = viewH;
        this.position = pos;
        this.itemHolder = itemH;
    }

    @Override
    public void onClick(View v) {
        this.viewHolder.cartAdapter.handleItemClick(this.position, itemHolder.item);
    }
}
