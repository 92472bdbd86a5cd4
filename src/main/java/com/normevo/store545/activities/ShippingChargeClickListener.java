/*
 * On click, passes this row's shipping option name to handleItemClick when connected; otherwise it
 * shows the check-internet message.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.OrderDetailsItemModel;

class ShippingChargeClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;
    /**
     * Row model captured when the listener is built; only its name is read.
     */
    final OrderDetailsItemModel model;

    ShippingChargeClickListener(ShippingChargesActivity activity, OrderDetailsItemModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (activity.connectionDetector.isConnected())
            activity.handleItemClick(model.getName());
        else
            activity.showMessage(activity.getString(R.string.check_internet));
    }
}
