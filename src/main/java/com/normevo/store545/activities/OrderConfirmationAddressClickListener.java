/*
 * Click handler that leaves order confirmation for MyAddressesActivity, passing along the
 * isFromBuyNow flag. It then finishes the confirmation screen with a slide-down transition.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class OrderConfirmationAddressClickListener implements View.OnClickListener {

    final OrderConfirmationActivity activity;

    OrderConfirmationAddressClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, MyAddressesActivity.class);
        // The extra key is read from the tag_is_from_buy_now string, so the receiving screen must
        // look it up through the same resource.
        i.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);
        activity.startActivity(i);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_down_show, R.anim.slide_down);
    }
}
