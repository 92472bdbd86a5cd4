/*
 * WebViewClient for an integration shown in CartAdapter. When a page finishes loading, it makes
 * the view visible and passes an "onload" event to the adapter. If the integration's id is one the
 * adapter tracks, it also marks the integration as loaded in integrationStatus and notifies the
 * adapter.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationWebViewClient extends WebViewClient {
    final CartAdapter owner;
    final WebView webView;
    final IntegrationsModel integration;

    IntegrationWebViewClient(CartAdapter cartFragment, WebView webView, IntegrationsModel integrationsModel) {
        this.owner = cartFragment;
        this.webView = webView;
        this.integration = integrationsModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String str) {
        // Returning false keeps every link loading in this WebView instead of handing it to
        // another app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String str) {
        this.webView.setVisibility(View.VISIBLE);
        this.owner.handleWebViewEvent("onload");
        // Skipped when the adapter has no tracked ids or the id is empty. A page that finishes
        // again just stores true once more.
        if (this.owner.integrationIds != null && this.owner.integrationIds.size() > 0 && !TextUtils.isEmpty(this.integration.getIntegration_id()) && this.owner.integrationIds.contains(this.integration.getIntegration_id())) {
            this.owner.integrationStatus.put(this.integration.getIntegration_id(), true);
            this.owner.notifyChanges();
        }
    }
}
