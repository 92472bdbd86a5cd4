/*
 * Shows HTML from a stream in the wish-list web view. Non-empty content hides the progress bar,
 * shows the web view and loads the HTML. An error hides both views. An empty string changes
 * nothing, so the progress bar stays visible.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.IntegrationsModel;

class WebContentSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final WishListFragment owner;
    final ProgressBar progress;
    final WebView webView;
    final IntegrationsModel model;
    WebContentSubscriber(WishListFragment owner, ProgressBar progress, WebView webView, IntegrationsModel model) {
        this.owner = owner;
        this.progress = progress;
        this.webView = webView;
        this.model = model;
    }
    @Override
    public void onError(Throwable e) {
        progress.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String data) {
        if (!TextUtils.isEmpty(data)) {
            progress.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The integrations model's value is the base URL, so relative links and resources in
            // the HTML resolve against it; no history URL is set.
            webView.loadDataWithBaseURL(model.getValue(), data, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onComplete() {

    }
}
