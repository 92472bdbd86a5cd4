/*
 * Runnable that, when run, passes the handler's outer reference and the event name "cart_update"
 * to CartAdapter.sendCartUpdate.
 */
package com.normevo.store545.listeners;

/**
 * Sends the cart update event
 */
class CartUpdateRunnable2 implements Runnable
{
    final CartAdapter.CartUpdateHandler host;

    CartUpdateRunnable2(CartAdapter.CartUpdateHandler handler) {
        host = handler;
    }

    @Override
    public void run() {
        CartAdapter.sendCartUpdate(host.outer, "cart_update");
    }
}
