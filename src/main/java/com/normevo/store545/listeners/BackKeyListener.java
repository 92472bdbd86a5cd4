/*
 * Consumes the back key when it goes down on the attached view by returning true; every other key,
 * and the back key's release, return false.
 */
package com.normevo.store545.listeners;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WebViewFragment2 owner;

    BackKeyListener(WebViewFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KeyEvent.KEYCODE_BACK.
        return event.getAction() == 0 && keyCode == 4;
    }
}
