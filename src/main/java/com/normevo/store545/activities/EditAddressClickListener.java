/*
 * Opens the address editing screen from order confirmation on tap, passing no extras, and then
 * applies custom transition animations.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

class EditAddressClickListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    EditAddressClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent addressintent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(addressintent);
        // The two resource ids pick the enter and exit animations for the screen switch.
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
