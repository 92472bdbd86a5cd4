/*
 * Click handler that dismisses the activity's tagDialog, which must already exist when the click
 * arrives.
 */
package com.normevo.store545.activities;

import android.view.View;

class ShippingDialogDismissListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingDialogDismissListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagDialog.dismiss();
    }
}
