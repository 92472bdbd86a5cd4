/*
 * Receives a string value for one integration, hides the cart screen's loading and overlay views,
 * marks the integration restricted when its id is in the config's restricted list, then passes the
 * value to the fragment.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationCallback implements ValueCallback<String> {
  final CartAdapter fragment;
  final IntegrationsModel model;

  IntegrationCallback(CartAdapter pFragment, IntegrationsModel pModel) {
    fragment = pFragment;
    model = pModel;
  }

  @Override public void onReceiveValue(String value) {
    fragment.loadingView.setVisibility(View.GONE);
    fragment.overlayView.setVisibility(View.GONE);
    // The list stays null until config supplies at least one id, so the null and size checks come
    // first; an empty integration id never matches.
    if (fragment.restrictedActionIds != null
        && fragment.restrictedActionIds.size() > 0
        && !TextUtils.isEmpty(model.getIntegration_id())
        && fragment.restrictedActionIds.contains(model.getIntegration_id())) {
      fragment.restrictedIntegrations.put(model.getIntegration_id(), true);
      fragment.updateIntegrationViews();
    }
    // Runs for every value, restricted or not, after the view changes above.
    fragment.onIntegrationLoaded(value);
    fragment.readActions(model, value);
  }
}
