/*
 * WebViewClient for an integration's WebView that reveals the content once the page finishes
 * loading. If the integration id is listed in the activity's integrationIds, the integration
 * layout is shown and its loader hidden. The activity is then told of an "onload" event, the
 * progress bar is hidden and the WebView made visible.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductDescriptionWebViewClient extends WebViewClient {
    private final ProductDetailsActivity activity;
    private final IntegrationsModel integration;
    private final RelativeLayout loaderLayout;
    private final ProgressBar progressBar;
    private final WebView webView;

    ProductDescriptionWebViewClient(ProductDetailsActivity activity, IntegrationsModel integration, RelativeLayout loaderLayout, ProgressBar progressBar, WebView webView) {
        this.activity = activity;
        this.integration = integration;
        this.loaderLayout = loaderLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public void onPageFinished(WebView webView, String str) {
        // The layout change is skipped when integrationIds is null or empty, the integration id is
        // empty, or the id is not in the list.
        if (!(this.activity.integrationIds == null || this.activity.integrationIds.size() <= 0 || TextUtils.isEmpty(this.integration.getIntegration_id()) || !this.activity.integrationIds.contains(this.integration.getIntegration_id()))) {
            this.activity.integrationLayout.setVisibility(View.VISIBLE);
            this.loaderLayout.setVisibility(View.GONE);
        }
        // The event is sent before the progress bar is hidden and the WebView is shown.
        ProductDetailsActivity.notifyIntegrationEvent(this.activity, "onload");
        this.progressBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
    }
}
