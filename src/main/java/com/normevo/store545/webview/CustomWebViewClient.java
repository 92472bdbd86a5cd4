package com.normevo.store545.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    CustomWebViewClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("tel:")) {
            WebViewFragment webViewFragment = this.fragment;
            webViewFragment.phoneNumber = url;
            webViewFragment.callPhone(webViewFragment.phoneNumber);
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.fragment.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        WebViewFragment webViewFragment = this.fragment;
        if (webViewFragment.clearHistoryOnLoad) {
            webViewFragment.webView.clearHistory();
            this.fragment.webView.clearCache(true);
        }
        this.fragment.progressBar.setVisibility(8);
        this.fragment.webView.setVisibility(0);
    }
}
