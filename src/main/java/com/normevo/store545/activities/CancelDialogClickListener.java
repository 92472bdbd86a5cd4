/*
 * Dialog button listener tied to the shipping charges activity; its onClick has no body, so a
 * press runs no extra code.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final ShippingChargesActivity activity;

    CancelDialogClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
