/*
 * Writes the tracking integration's value when its switch changes. Checking the switch stores the
 * model's default values, or "DO_NOT_TRACK" when those are empty; unchecking stores an empty
 * string. Only the model is changed here; the adapter is not notified.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.widget.CompoundButton;

import plobalapps.android.baselib.model.IntegrationsModel;

class TrackingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CartAdapter owner;
    final IntegrationsModel model;

    TrackingCheckedListener(CartAdapter owner, IntegrationsModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            if (!TextUtils.isEmpty(model.getDefault_values())) {
                model.setValue(model.getDefault_values());
            } else {
                model.setValue("DO_NOT_TRACK");
            }
        } else {
            model.setValue("");
        }
    }
}
