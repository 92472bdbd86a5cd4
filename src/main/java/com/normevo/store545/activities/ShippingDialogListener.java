/*
 * Dialog button handler that ends the shipping charges screen with result code -1 and an intent
 * whose checkout-failure extra is true. It then overrides the pending transition with two fixed
 * resource ids.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

final class ShippingDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingDialogListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
        activity.setResult(-1, intent);
        activity.finish();
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
