/*
 * Runs on some thread to find the cart line whose unique id equals lineItemId and asks the cart
 * owner to update it. It passes the line's list index, the stored position value as the second
 * argument, and the "FROM_CODE" source tag.
 */
package com.normevo.store545.listeners;

class CartLineFinder implements Runnable {

    final CartAdapter.CartUpdateHandler adapter;
    final String lineItemId;
    final int position;

    CartLineFinder(CartAdapter.CartUpdateHandler adapter, String lineItemId, int position) {
        this.adapter = adapter;
        this.lineItemId = lineItemId;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            if (adapter.outer.cartItems != null && adapter.outer.cartItems.size() > 0) {
                for (int i = 0; i < adapter.outer.cartItems.size(); i++) {
                    // Only the first matching line is updated, because the loop breaks after it.
                    // If nothing matches, nothing changes.
                    if (adapter.outer.cartItems.get(i).getLine_item_unique_id().equals(lineItemId)) {
                        adapter.outer.updateItemQuantity(i, this.position, "FROM_CODE");
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
