/*
 * Handles a tap on a shipping rate in the list. When online, it marks the row selected, shows a
 * transparent progress overlay, and sends service request 44 with the chosen ShippingRate
 * serialized to JSON by Gson. When offline, it shows the check-internet message. Failures are
 * reported through ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate;

import plobalapps.android.baselib.common.ErrorReportTask;

class ShippingChargeItemClickListener implements AdapterView.OnItemClickListener {
    final ShippingChargesActivity activity;

    ShippingChargeItemClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AnalyticsTracker.log(activity.TAG + "listview_shipping_charge-setOnItemClickListener");
            if (activity.connectionDetector.isConnected()) {
                // selectedPosition is set before notifyDataSetChanged so the list redraws with the
                // new selection. The same index then picks the rate that is sent.
                activity.shippingChargesAdapter.selectedPosition = position;
                activity.shippingChargesAdapter.notifyDataSetChanged();
                Gson gson = new Gson();
                String shipping_charge = gson.toJson((ShippingRate) activity.shippingChargesAdapter.shippingRates.get(activity.shippingChargesAdapter.selectedPosition));
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.progressLayout.setBackgroundColor(Color.TRANSPARENT);
                Bundle extras = new Bundle();
                // The set_shipping_charge string is both the TAG value and the key for the rate
                // JSON.
                extras.putSerializable("TAG", activity.getResources().getString(R.string.set_shipping_charge));
                extras.putString(activity.getString(R.string.set_shipping_charge), shipping_charge);
                activity.sendServiceRequest(44, extras);
            } else {
                activity.showMessage(activity.getString(R.string.check_internet));
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID",
                    "YOUR_SECRET_KEY", ShippingChargeItemClickListener.class.getSimpleName()).execute();
        }
    }
}
