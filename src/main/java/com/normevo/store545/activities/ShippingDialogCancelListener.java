/*
 * Dialog button handler whose onClick is empty; the stored ShippingChargesActivity reference is
 * never read.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ShippingDialogCancelListener implements DialogInterface.OnClickListener {

    final ShippingChargesActivity activity;

    ShippingDialogCancelListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
