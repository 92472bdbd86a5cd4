/*
 * Holds a message and passes it to the outer notify of the cart handler when run, so the call can
 * be scheduled instead of made at once.
 */
package com.normevo.store545.listeners;

class DeferredNotifyRunnable implements Runnable {

    final CartAdapter.CartUpdateHandler holder;
    final String message;

    DeferredNotifyRunnable(CartAdapter.CartUpdateHandler holder, String message) {
        this.holder = holder;
        this.message = message;

    }

    @Override
    public void run() {
        holder.outer.notify(message);
    }
}
