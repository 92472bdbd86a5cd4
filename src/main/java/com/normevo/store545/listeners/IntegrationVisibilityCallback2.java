/*
 * WebView ValueCallback that shows the cart's integration layout once a script result comes back,
 * if this model's integration id is enabled.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationVisibilityCallback2 implements ValueCallback<String> {
    private final CartAdapter owner;
    IntegrationVisibilityCallback2(CartAdapter owner, IntegrationsModel integrationsModel) {

        this.owner = owner;
        this.model = integrationsModel;
    }
    final IntegrationsModel model;
    @Override
    public void onReceiveValue(String s) {
        // The returned string is ignored. The layout is shown only when the enabled-id list is
        // non-null and non-empty and holds this model's non-empty id. It is never hidden here.
        if (owner.enabledIntegrationIds != null && owner.enabledIntegrationIds.size() > 0) {
            if (!TextUtils.isEmpty(model.getIntegration_id()) && owner.enabledIntegrationIds.contains(model.getIntegration_id()))
                owner.integrationLayout.setVisibility(View.VISIBLE);
        }

    }
}
