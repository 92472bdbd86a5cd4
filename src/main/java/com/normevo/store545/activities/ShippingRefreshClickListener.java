/*
 * Passes a click on the bound view to ShippingChargesActivity.refreshShippingCharges.
 */
package com.normevo.store545.activities;

import android.view.View;

class ShippingRefreshClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingRefreshClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshShippingCharges();
    }
}
