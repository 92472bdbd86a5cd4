/*
 * Handles the plus button on a cart row and mirrors the minus handler. The shown quantity plus one
 * is sent to the cart fragment as a user update, unless it equals the stored quantity. An empty
 * field shows a toast, and no upper limit is checked here.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

class CartPlusClickListener implements View.OnClickListener {
    final CartAdapter.ImageAdapter viewHolder;
    final CartAdapter.ImageAdapter.ImageHolder itemHolder;
    final int position;

    CartPlusClickListener(CartAdapter.ImageAdapter viewH, CartAdapter.ImageAdapter.ImageHolder itemH, int pos) {
        this.viewHolder = viewH;
        this.itemHolder = itemH;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.itemHolder.quantityText.getText().toString())) {
            // For example, a field showing "2" yields 3. If the stored item already holds 3,
            // nothing is sent.
            int quantity = Integer.parseInt(this.itemHolder.quantityText.getText().toString()) + 1;
            AnalyticsTracker.log("CarPg-plus_ImageView-setOnClickListener-quantity-" + quantity);
            if (quantity != ((ShoppingCartItem) this.viewHolder.cartFragment.cartItems.get(this.position)).getQuantity()) {
                // "FROM_USER_ACTION" is the same origin tag that the minus handler passes with its
                // updates.
                this.viewHolder.cartFragment.updateQuantity(this.position, quantity, "FROM_USER_ACTION");
                return;
            }
            return;
        }
        // Reached only when the field is empty, because both non-empty paths return early.
        this.viewHolder.cartFragment.showToast(this.viewHolder.cartFragment.getString(R.string.cart_edit_quantity_empty));
    }
}
