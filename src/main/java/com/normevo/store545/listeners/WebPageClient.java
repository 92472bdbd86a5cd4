package com.normevo.store545.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebViewBottomSheet owner;

    WebPageClient(WebViewBottomSheet webViewBottomSheet) {
        this.owner = webViewBottomSheet;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        this.owner.progressBar.setVisibility(8);
        this.owner.webView.setVisibility(0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}
