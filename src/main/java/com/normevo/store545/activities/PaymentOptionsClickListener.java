/*
 * Moves from order confirmation to the payment options screen. It carries over the address passed
 * to the current activity, the buy-now flag and the activity's item list.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.AddressModel;

class PaymentOptionsClickListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    PaymentOptionsClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intentThatCalled = activity.getIntent();


        // The address is read from the intent that started this activity, under the add key. If
        // that extra is absent the cast yields null, and null is forwarded as the address.
        AddressModel addressModelSelected = (AddressModel) intentThatCalled.getSerializableExtra(activity.getString(R.string.add));

        Intent nextIntent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
        nextIntent.putExtra(activity.getString(R.string.add), (java.io.Serializable) addressModelSelected); // Putting the Address to the payment options activity
        nextIntent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);

        nextIntent.putExtra(activity.getString(R.string.list), activity.items);

        activity.startActivity(nextIntent);
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
