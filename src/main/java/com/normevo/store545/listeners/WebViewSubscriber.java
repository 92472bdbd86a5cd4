/*
 * RxJava observer that loads fetched HTML into a product list WebView. Each non-empty string is
 * loaded with the layout url as its base, and an error hides both the WebView and its progress
 * bar. An empty string is skipped and leaves the view unchanged.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.LayoutModel;

class WebViewSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final ProductListFragment owner;
    final WebView webView;
    final LayoutModel layout;
    final ProgressBar progressBar;

    WebViewSubscriber(ProductListFragment rcPFragment, WebView webView, LayoutModel layoutModel, ProgressBar progressBar) {
        this.owner = rcPFragment;
        this.webView = webView;
        this.layout = layoutModel;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        this.progressBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The layout url as base lets relative links and resources resolve against it. The
            // charset is given in the MIME type, so the encoding argument is null.
            this.webView.loadDataWithBaseURL(this.layout.getUrl(), str, "text/html; charset=UTF-8", null, null);
        }
    }
}
