/*
 * WebViewClient for WebViewFragment2 that lets the fragment redirect navigations and detect when
 * the final page is reached. shouldOverrideUrlLoading loads the fragment's rewritten URL instead
 * of the requested one when rewriteUrl returns text. On the last-view URL it sets lastViewReached,
 * hides the web view and shows the completion view. onPageFinished hides the progress bar and
 * shows the web view only while lastViewReached is false, so a finished load cannot bring it back
 * over the completion view.
 */
package com.normevo.store545.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.normevo.store545.analytics.AnalyticsTracker;

class WebViewClientImpl extends WebViewClient {
    final WebViewFragment2 fragment;

    WebViewClientImpl(WebViewFragment2 webViewFragment2) {
        this.fragment = webViewFragment2;
    }

    @Override
    public void onFormResubmission(WebView webView, Message message, Message message2) {
        super.onFormResubmission(webView, message, message2);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        try {
            // Logging is skipped once the fragment is detached, but the super call still runs
            // either way and keeps the WebView's default handling of the error.
            if (fragment.isAdded()) {
                AnalyticsTracker.log("LSCHK-onReceivedSslError");
            }
        } catch (Exception unused) {
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean rewritten = false;
        // When the fragment is not added, no rewrite or last-view check happens, and the WebView
        // loads str normally.
        if (fragment.isAdded()) {
            String rewriteUrl = fragment.rewriteUrl(str);
            if (!TextUtils.isEmpty(rewriteUrl)) {
                fragment.webView.loadUrl(rewriteUrl);
                rewritten = true;
            }
            if (fragment.isLastViewUrl(str)) {
                AnalyticsTracker.log("LSCHK-shouldOverrideUrlLoading-isLastView-true");
                fragment.lastViewReached = true;
                fragment.webView.setVisibility(View.GONE);
                fragment.completionView.setVisibility(View.VISIBLE);
                fragment.showCompletion();
            }
        }
        // Returning false lets the WebView go on loading str itself; a rewrite takes its place.
        return rewritten;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        fragment.progressBar.setVisibility(View.GONE);
        if (!fragment.lastViewReached) {
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
