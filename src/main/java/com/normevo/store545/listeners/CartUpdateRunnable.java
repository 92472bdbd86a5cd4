package com.normevo.store545.listeners;

/**
 * Starts a cart update tagged "cart_update" for the handler's fragment.
 */
class CartUpdateRunnable implements Runnable {
    final CartFragment2.CartUpdateHandler handler;

    CartUpdateRunnable(CartFragment2.CartUpdateHandler cartUpdateHandler) {
        this.handler = cartUpdateHandler;
    }

    @Override
    public void run() {
        CartFragment2.updateCart(this.handler.fragment, "cart_update");
    }
}
