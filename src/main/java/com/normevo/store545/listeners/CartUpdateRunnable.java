/*
 * Runnable that, when run, calls CartAdapter.updateCart on the cart update handler's outer adapter
 * with the "cart_update" argument.
 */
package com.normevo.store545.listeners;

class CartUpdateRunnable implements Runnable {
    final CartAdapter.CartUpdateHandler handler;

    CartUpdateRunnable(CartAdapter.CartUpdateHandler cartUpdateHandler) {
        this.handler = cartUpdateHandler;
    }

    @Override
    public void run() {
        CartAdapter.updateCart(this.handler.outer, "cart_update");
    }
}
