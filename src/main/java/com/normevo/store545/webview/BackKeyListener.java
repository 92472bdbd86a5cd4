package com.normevo.store545.webview;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WebViewFragment fragment;

    BackKeyListener(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    // Lets the back key walk back through the web view history first.
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && keyCode == 4 && this.fragment.webView.canGoBack()) {
            this.fragment.webView.goBack();
            return true;
        }
        return false;
    }
}
