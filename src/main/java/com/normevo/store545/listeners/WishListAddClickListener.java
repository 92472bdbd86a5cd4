/*
 * Handles a wish-list tap on a cart row. It first reports the click to the cart adapter. Then, if
 * wishListHelper does not already hold the row's product, it sends request 10 with an "add" TAG
 * and the product to the adapter's host. A product already in the list gets only the click report.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ShoppingCartItem;

class WishListAddClickListener implements View.OnClickListener {
    final CartAdapter.ImageAdapter viewHolder;
    final int position;
    final CartAdapter.ImageAdapter.ImageHolder itemHolder;
    final ShoppingCartItem cartItem;

    WishListAddClickListener(CartAdapter.ImageAdapter viewH, int pos, CartAdapter.ImageAdapter.ImageHolder itemH, ShoppingCartItem cartItem) {
        this.viewHolder = viewH;
        this.position = pos;
        this.itemHolder = itemH;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap before the wish-list check, making the same call as
        // WishListItemClickListener.
        this.viewHolder.cartAdapter.handleItemClick(this.position, itemHolder.item);
        CartAdapter cartAdapter = this.viewHolder.cartAdapter;
        int wish_index = cartAdapter.wishListHelper.indexOf(this.cartItem.getProduct());
        // -1 means the product is not in the wish list yet
        boolean contains = (wish_index != -1);
        if (!contains) {
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.viewHolder.cartAdapter.getString(R.string.add));
            // The product is stored under the key given by the wish_list string resource, with the
            // TAG telling the host to add it.
            bundle.putParcelable(this.viewHolder.cartAdapter.getString(R.string.wish_list), this.cartItem.getProduct());
            this.viewHolder.cartAdapter.requestFromHost(10, bundle);
        }
    }
}
