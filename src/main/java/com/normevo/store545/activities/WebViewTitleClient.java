package com.normevo.store545.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web page screen's links in its own web view and hides its spinner once a page has
 * loaded.
 */
class WebViewTitleClient extends WebViewClient {
    final WebViewTitleActivity activity;

    WebViewTitleClient(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
