/*
 * Retry handler for the shipping charges screen. When connected, it shows an opaque loading layout
 * and sends request 44 tagged with the shipping charge id. Otherwise it hides the shipping layout
 * and shows the no-internet error. The click animation plays in both cases.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class ShippingChargesClickListener implements View.OnClickListener {
    private final ShippingChargesActivity activity;

    ShippingChargesClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.errorLayout.setVisibility(View.GONE);
        if (this.activity.connectionDetector.isConnected()) {
            this.activity.errorLayout.setVisibility(View.GONE);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white, so the loader covers the content.
            this.activity.loadingLayout.setBackgroundColor(-1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getResources().getString(R.string.shipping_charge_id));
            // The animation starts after the request is sent, and the early return keeps the
            // offline steps below from running.
            this.activity.sendServiceRequest(44, bundle);
            view.startAnimation(this.activity.clickAnimation);
            return;
        }
        this.activity.shippingLayout.setVisibility(View.GONE);
        ShippingChargesActivity shippingChargesActivity = this.activity;
        shippingChargesActivity.showError(shippingChargesActivity.getString(R.string.check_internet));
        view.startAnimation(this.activity.clickAnimation);
    }
}
