/*
 * Keeps an integration's value in step with a checkbox. Checking it sets the value to the model's
 * default values, or to "DO_NOT_TRACK" when there is no default. Unchecking it sets the value to
 * an empty string.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.widget.CompoundButton;

import plobalapps.android.baselib.model.IntegrationsModel;

class TrackingCheckedListener2 implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter owner;
    final IntegrationsModel model;

    TrackingCheckedListener2(CartAdapter cartAdapter, IntegrationsModel integrationsModel) {
        this.owner = cartAdapter;
        this.model = integrationsModel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // TextUtils.isEmpty treats a null default the same as an empty one.
            if (!TextUtils.isEmpty(model.getDefault_values())) {
                model.setValue(model.getDefault_values());
            } else {
                //setDefault if default value not present
                model.setValue("DO_NOT_TRACK");
            }
        } else {
            model.setValue("");
        }
    }
}
