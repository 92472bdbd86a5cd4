/*
 * When a value arrives, shows the integration layout if this integration's id is among the
 * restricted action ids, then signals the optional response callback with null.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationVisibilityCallback implements ValueCallback<String> {
  final CartAdapter fragment;
  final IntegrationsModel integration;
  final ResponseCallback callback;

  IntegrationVisibilityCallback(CartAdapter pFragment, IntegrationsModel pIntegration,
      ResponseCallback pCallback) {
    fragment = pFragment;
    integration = pIntegration;
    callback = pCallback;
  }

  @Override public void onReceiveValue(String value) {
    // The received value is not read; only the id match decides, and a non-matching id leaves the
    // layout as it was.
    if (fragment.restrictedActionIds != null
        && fragment.restrictedActionIds.size() > 0
        && !TextUtils.isEmpty(integration.getIntegration_id())
        && fragment.restrictedActionIds.contains(integration.getIntegration_id())) {
      fragment.integrationLayout.setVisibility(View.VISIBLE);
    }
    // The callback may be null; when present it is signalled whether or not the id matched.
    if (callback != null) {
      callback.onSuccess(null);
    }
  }
}
