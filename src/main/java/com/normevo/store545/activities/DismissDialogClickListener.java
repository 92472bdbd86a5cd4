/*
 * Closes the shipping charges activity's current dialog on tap; the activity's dialog field must
 * be set before any tap.
 */
package com.normevo.store545.activities;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final ShippingChargesActivity activity;

    DismissDialogClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
