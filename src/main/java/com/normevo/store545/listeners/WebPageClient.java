/*
 * WebView client for the bottom sheet that hides its progress bar and reveals the web view once a
 * page finishes loading.
 */
package com.normevo.store545.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebViewBottomSheet owner;

    WebPageClient(WebViewBottomSheet webViewBottomSheet) {
        this.owner = webViewBottomSheet;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load each requested URL in place.
        return false;
    }
}
