/*
 * WebView client for one integration. When a page finishes loading, it reports an onload event to
 * the owning adapter and, if the integration's id is in integrationIds, sets it true in
 * integrationStatus and calls notifyChanges. Returning false from shouldOverrideUrlLoading leaves
 * every link to the WebView itself.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationWebViewClient3 extends WebViewClient {
    final IntegrationsModel integration;
    final CartAdapter owner;

    IntegrationWebViewClient3(CartAdapter cartAdapter, IntegrationsModel integrationsModel) {
        this.owner = cartAdapter;
        this.integration = integrationsModel;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.handleWebViewEvent("onload");
        // Passes only when the list is non-null and non-empty and the id is non-empty and listed;
        // any other case leaves the status map unchanged.
        if (!(owner.integrationIds == null || owner.integrationIds.size() <= 0 || TextUtils.isEmpty(this.integration.getIntegration_id()) || !owner.integrationIds.contains(this.integration.getIntegration_id()))) {
            owner.integrationStatus.put(this.integration.getIntegration_id(), Boolean.valueOf(true));
            owner.notifyChanges();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
