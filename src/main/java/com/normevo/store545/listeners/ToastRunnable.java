/*
 * Runnable that passes its message to the web view bottom sheet's showUrlDialog through the
 * bridge's owner.
 */
package com.normevo.store545.listeners;

class ToastRunnable implements Runnable {
    final WebViewBottomSheet.JsBridge outer;
    final String message;

    ToastRunnable(WebViewBottomSheet.JsBridge bridge, String message) {
        this.outer = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        this.outer.owner.showUrlDialog(this.message);
    }
}
