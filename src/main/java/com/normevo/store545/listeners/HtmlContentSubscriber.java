/*
 * Shows HTML fetched for a profile integration in a WebView, swapping it in for the progress bar
 * once content arrives and hiding both on error.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.IntegrationsModel;

class HtmlContentSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final WebView webView;
    final IntegrationsModel integration;
    final ProgressBar progressBar;
    final ProfileFragment2 fragment;

    HtmlContentSubscriber(ProfileFragment2 profileFragment2, ProgressBar progressBar, WebView webView, IntegrationsModel integrationsModel) {
        this.fragment = profileFragment2;
        this.progressBar = progressBar;
        this.webView = webView;
        this.integration = integrationsModel;
    }

    @Override
    public void onNext(String str) {
        // Null or empty content leaves the progress bar showing and the WebView unchanged; only
        // non-empty HTML swaps them.
        if (!TextUtils.isEmpty(str)) {
            this.progressBar.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            // The integration's value is the base URL, so relative links and resources in the HTML
            // resolve against it, and the text is loaded as UTF-8 HTML.
            this.webView.loadDataWithBaseURL(this.integration.getValue(), str, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        this.progressBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
    }
}
