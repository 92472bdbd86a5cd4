/*
 * Moves a cart item to the wish list on click. The item is first removed from the cart at its
 * position. If its product is not already in the wish list helper, the cart fragment is asked to
 * add it with request code 10.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ShoppingCartItem;

class WishListClickListener2 implements View.OnClickListener {

    final CartAdapter.ImageAdapter.ImageHolder holder;
    final ShoppingCartItem item;
    final CartAdapter.ImageAdapter CartAdapter;
    final int position;

    WishListClickListener2(CartAdapter.ImageAdapter adapter, int position, CartAdapter.ImageAdapter.ImageHolder holder, ShoppingCartItem item) {
        CartAdapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.CartAdapter.cartFragment.removeItem(position, holder.removeButton);
        int index = this.CartAdapter.cartFragment.wishListHelper.indexOf(item.getProduct());
        // indexOf returns -1 when the product is absent, so a product already in the wish list is
        // not requested again.
        if (index == -1) {
            Bundle extras = new Bundle();
            extras.putString("TAG", this.CartAdapter.cartFragment.getString(R.string.add));
            extras.putParcelable(this.CartAdapter.cartFragment.getString(R.string.wish_list), item.getProduct());
            this.CartAdapter.cartFragment.requestFromHost(10, extras);
        }
    }
}
