/*
 * Runnable that scans the cart controller's items for the first whose unique id matches and asks
 * the controller to remove it. It passes the found index, the stored adapter position and the
 * FROM_CODE tag.
 */
package com.normevo.store545.listeners;

import plobalapps.android.baselib.model.ShoppingCartItem;

// Removes the cart item whose unique id matches
class CartItemRemover implements Runnable {
    final CartAdapter.CartUpdateHandler outer;
    final String uniqueId;
    final int position;

    CartItemRemover(CartAdapter.CartUpdateHandler handler, String uniqueId, int position) {
        this.outer = handler;
        this.uniqueId = uniqueId;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // A null or empty list does nothing, and an unmatched id removes nothing.
            if (this.outer.controller.cartItems != null && this.outer.controller.cartItems.size() > 0) {
                for (int i = 0; i < this.outer.controller.cartItems.size(); ++i) {
                    if (!((ShoppingCartItem) this.outer.controller.cartItems.get((int) i)).getLine_item_unique_id().equals(this.uniqueId))
                        continue;
                    this.outer.controller.removeItem(i, this.position, "FROM_CODE");
                    // Stops at the first match, so duplicate ids remove only one line.
                    break;
                }
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
