/*
 * WebView client for a product list fragment's embedded page. The WebView is shown once a page
 * finishes loading, and the progress bar is hidden whenever loading ends or fails.
 */
package com.normevo.store545.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class PaymentWebViewClient extends WebViewClient {

    final ProductListFragment host;
    final ProgressBar progressBar;
    final WebView webView;
    final View errorView;

    PaymentWebViewClient(ProductListFragment host, ProgressBar progressBar,
                         WebView webView, View errorView) {

        super();

        this.host = host;
        this.progressBar = progressBar;
        this.webView = webView;
        this.errorView = errorView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Older platforms call this four-argument form, for main-page errors only; API 23 and
        // later call the overload below, which also fires for subresource errors.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        progressBar.setVisibility(View.GONE);
        // Both error callbacks set the same visibility, so the behavior is the same on every
        // platform version.
        errorView.setVisibility(View.GONE);
    }

}
