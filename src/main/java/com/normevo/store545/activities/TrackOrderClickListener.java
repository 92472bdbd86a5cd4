/*
 * Handles a tap on a shipment row in the order tracking list. It shows a please-wait dialog on the
 * activity, then asks the activity for that shipment's tracking URL.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class TrackOrderClickListener implements View.OnClickListener {
    final TrackOrderActivity.OrderAdapter parent;
    final ecommerce.plobalapps.shopify.api.model.OrderDetails.Shipment order;

    TrackOrderClickListener(TrackOrderActivity.OrderAdapter parent,
                            ecommerce.plobalapps.shopify.api.model.OrderDetails.Shipment order) {
        this.parent = parent;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The dialog is stored on the activity and built only once, so later taps on any row reuse
        // it.
        if (parent.activity.progressDialog == null) {
            parent.activity.progressDialog = com.normevo.store545.analytics.CommonUtils.INSTANCE
                    .createMessageDialog(parent.activity,
                    parent.activity.getString(R.string.please_wait), parent.activity.getLayoutInflater());
        }
        parent.activity.progressDialog.show();
        // Called after show, so the dialog is already visible while the URL is fetched.
        parent.activity.getTrackingURL(order);
    }
}
