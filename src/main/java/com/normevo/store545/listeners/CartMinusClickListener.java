/*
 * Handles the minus button on a cart row. It reads the quantity shown in the row's text field,
 * lowers it by one, and then either removes the item when the result would drop below 1 or asks
 * the cart fragment to update the quantity. An empty field only shows a toast.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ShoppingCartItem;

class CartMinusClickListener implements View.OnClickListener {

    final CartAdapter.ImageAdapter viewHolder;
    final CartAdapter.ImageAdapter.ImageHolder itemHolder;
    /**
     * Adapter position of the row, used to look up the stored cart item and to address the removal
     * or update.
     */
    final int position;

    CartMinusClickListener(CartAdapter.ImageAdapter viewH, CartAdapter.ImageAdapter.ImageHolder itemH, int pos) {
        this.viewHolder = viewH;
        this.itemHolder = itemH;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.itemHolder.quantityText.getText().toString())) {
            // The shown text is the starting point, not the stored quantity. For example, a field
            // showing "3" gives 2, which is then compared with the stored item's quantity.
            int quantity = Integer.parseInt(this.itemHolder.quantityText.getText().toString());
            AnalyticsTracker.log("CarPg-minus_ImageView-setOnClickListener-quantity-" + quantity);
            quantity--;
            // For example, "1" becomes 0, so the item is removed by position and cart item id
            // instead of being set to zero.
            if (quantity < 1) {
                CartAdapter.removeItem(this.viewHolder.cartFragment, this.position, this.itemHolder.cartItemId);
            } else if (quantity != ((ShoppingCartItem) this.viewHolder.cartFragment.cartItems.get(this.position)).getQuantity()) {
                // Reached only when the new value differs from the stored quantity, so an
                // unchanged quantity sends no update.
                this.viewHolder.cartFragment.updateQuantity(this.position, quantity, "FROM_USER_ACTION");
            }
        } else {
            // Parsing is skipped for an empty field, so the user gets a hint instead of a
            // NumberFormatException.
            this.viewHolder.cartFragment.showToast(this.viewHolder.cartFragment.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
