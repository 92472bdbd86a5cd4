package com.normevo.store545.listeners;

/**
 * Sends the cart update event
 */
class CartUpdateRunnable2 implements Runnable
{
    final CartController.CartUpdateHandler host;

    CartUpdateRunnable2(CartController.CartUpdateHandler handler) {
        host = handler;
    }

    @Override
    public void run() {
        CartController.sendCartUpdate(host.outer, "cart_update");
    }
}
