/*
 * Click handler whose onClick does nothing, so a tap on its view has no effect.
 */
package com.normevo.store545.activities;

import android.view.View;

class ShippingNoopClickListener implements View.OnClickListener {
    private final ShippingChargesActivity activity;

    ShippingNoopClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
    }
}
