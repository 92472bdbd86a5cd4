/*
 * Handles the button that refuses a page whose SSL certificate failed. It cancels the handler and
 * closes the activity that hosts the web view fragment.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelClickListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final WebViewClientImpl owner;

    SslCancelClickListener(WebViewClientImpl owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling tells the WebView not to load the page; closing the activity then leaves the
        // screen.
        this.handler.cancel();
        this.owner.fragment.activity.finish();
    }
}
