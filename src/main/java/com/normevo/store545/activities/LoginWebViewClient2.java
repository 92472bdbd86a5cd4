/*
 * WebViewClient for the login screen that keeps each URL inside the WebView and swaps the progress
 * bar for the WebView once a page finishes loading.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class LoginWebViewClient2 extends WebViewClient {
    final LoginRegisterActivity activity;
    final WebView webView;
    final ProgressBar progressBar;

    LoginWebViewClient2(LoginRegisterActivity loginActivity, ProgressBar progressBar, WebView webView) {
        this.activity = loginActivity;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The spinner gives way to the page once it has loaded.
        this.progressBar.setVisibility(View.GONE);
        // onPageFinished can fire for each page loaded, so repeated calls only set the same
        // visibility again.
        this.webView.setVisibility(View.VISIBLE);
    }
}
