/*
 * Handles the value a web view script returns for one integration. It hides the loading views and
 * marks the integration restricted if owner.integrationIds lists its id. It then parses the
 * message as JSON. A "wait_for_bridge" type shows loading again and passes the object to the
 * callback; any other JSON goes to owner.handleResponse.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.IntegrationsModel;

class WebViewValueCallback implements ValueCallback<String> {
    final CartAdapter owner;
    final IntegrationsModel integration;
    final ResultCallback callback;

    WebViewValueCallback(CartAdapter owner, IntegrationsModel integration, ResultCallback callback) {
        this.owner = owner;
        this.integration = integration;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String message) {
        // Both views are hidden first; only the wait_for_bridge case shows them again.
        owner.loadingView.setVisibility(View.GONE);
        owner.overlayView.setVisibility(View.GONE);
        boolean handled = false;
        if (owner.integrationIds != null && owner.integrationIds.size() > 0) {
            // An empty id is skipped. A listed id is stored as true in restrictedIntegrations, and
            // the views are refreshed.
            if (!TextUtils.isEmpty(integration.getIntegration_id()))
                if (owner.integrationIds.contains(integration.getIntegration_id())) {
                    owner.restrictedIntegrations.put(integration.getIntegration_id(), true);
                    owner.updateIntegrationViews();
                }
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject object = new JSONObject(message);
                // isNull covers a missing or null type before getString is called. For example,
                // {"type":"wait_for_bridge"} sets handled, while {"type":"done"} goes to
                // handleResponse.
                if (!object.isNull("type") && object.getString("type").equals("wait_for_bridge")) {
                    owner.loadingView.setVisibility(View.VISIBLE);
                    owner.overlayView.setVisibility(View.VISIBLE);
                    handled = true;
                    if (callback != null)
                        callback.onSuccess(object);

                }
                if (!handled) {
                    owner.handleResponse(object);
                }
            } catch (Exception e) {
            }
        }
        // A non-null callback receives exactly one onSuccess per value: the JSON object when
        // handled, otherwise null. Null also covers empty text, unparsable text and a failure
        // inside handleResponse.
        if (!handled && callback != null) {
            callback.onSuccess(null);
        }
    }
}
