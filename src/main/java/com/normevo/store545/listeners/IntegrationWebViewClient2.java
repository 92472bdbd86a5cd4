/*
 * Keeps integration pages inside the web view and reports when each page finishes loading. On
 * every finish it sends an onload event to the cart adapter. If this integration's id is tracked,
 * it also marks the id as loaded in integrationStatus and notifies the adapter.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationWebViewClient2 extends WebViewClient {
    final CartAdapter fragment;
    final IntegrationsModel model;

    IntegrationWebViewClient2(CartAdapter CartFragment2, IntegrationsModel IntegrationsModel) {
        fragment = CartFragment2;
        model = IntegrationsModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load each link itself rather than handing it off.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.handleWebViewEvent("onload");
        if (fragment.integrationIds != null && fragment.integrationIds.size() > 0) {
            if (!TextUtils.isEmpty(model.getIntegration_id())) {
                if (fragment.integrationIds.contains(model.getIntegration_id())) {
                    fragment.integrationStatus.put(model.getIntegration_id(), true);
                    fragment.notifyChanges();
                }
            }
        }

    }
}
