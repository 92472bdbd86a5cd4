/*
 * WebView client for the login page. It keeps every URL load inside the WebView, and once a page
 * finishes it hides the progress bar and shows the WebView.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class LoginWebViewClient extends WebViewClient {
    final LoginActivity activity;
    final ProgressBar progressbar;
    final WebView webViewStatic;

    LoginWebViewClient(LoginActivity activity, ProgressBar progressbar, WebView webViewStatic) {
        this.activity = activity;
        this.progressbar = progressbar;
        this.webViewStatic = webViewStatic;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressbar.setVisibility(View.GONE);
        webViewStatic.setVisibility(View.VISIBLE);
    }
}
