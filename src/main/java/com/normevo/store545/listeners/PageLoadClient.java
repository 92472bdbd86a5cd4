/*
 * Each time the web view reports a finished page load, this hides the host's loading view and
 * shows its content view.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadClient extends WebViewClient {

    final HomeFragment host;

    PageLoadClient(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.loadingView.setVisibility(View.GONE);
        host.contentView.setVisibility(View.VISIBLE);
    }
}
