/*
 * Lets the back key refuse a page whose SSL certificate failed while the warning dialog is open.
 * Releasing back cancels the SSL error handler, dismisses the dialog and finishes the hosting
 * activity. Any other key event is passed on.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslCancelKeyListener implements DialogInterface.OnKeyListener {
    final SslErrorHandler handler;
    final WebViewClientImpl owner;

    SslCancelKeyListener(WebViewClientImpl owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled;
        // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK; acting on release runs
        // the cancel once per press rather than on both down and up.
        if(event.getAction() == 1 && keyCode == 4) {
            this.handler.cancel();
            dialog.dismiss();
            this.owner.fragment.activity.finish();
            handled = true;
        } else {
            // Returning false lets the dialog apply its own default handling to other keys.
            handled = false;
        }

        return handled;
    }
}
