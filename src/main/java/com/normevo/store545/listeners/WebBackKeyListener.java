/*
 * Routes the back key into the web view's history. On key-down, back makes the web view go back
 * when it can, and the event is consumed.
 */
package com.normevo.store545.listeners;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements View.OnKeyListener {
    final AboutFragment owner;

    WebBackKeyListener(AboutFragment fd) {
        owner = fd;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (i == KeyEvent.KEYCODE_BACK && owner.webView.canGoBack()) {
                owner.webView.goBack();
                return true;
            }
        }
        // In every other case the listener returns false, so the system handles the key.
        return false;
    }
}
