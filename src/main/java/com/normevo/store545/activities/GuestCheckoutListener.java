/*
 * Starts GuestLoginActivity from the login screen when guest checkout is chosen. It copies the
 * checkout context of LoginActivity into the intent and waits for a result under request code 203.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

final class GuestCheckoutListener implements View.OnClickListener {
    final LoginActivity activity;

    GuestCheckoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(activity.TAG + "checkoutAsGuestButton-setOnClickListener");
        Intent intent = new Intent(activity.getApplicationContext(), GuestLoginActivity.class);
        intent.putExtra("payment_amount", activity.paymentAmount);
        // Optional extras are added only when present. The place-order flag is added only when
        // true and hooks only when not null. Integrations and order attributes are added only when
        // non-null and non-empty, so an absent value leaves no extra. The buy-now flag is always
        // sent.
        if (activity.isFromPlaceOrder) {
            intent.putExtra("isFromPlaceOrder", true);
        }
        if (activity.hooks != null) {
            intent.putExtra("hooks", activity.hooks);
        }
        if (activity.integrations != null && activity.integrations.size() > 0) {
            intent.putExtra(activity.getString(R.string.integrations), activity.integrations);
        }
        if (!(activity.orderAttributes == null || activity.orderAttributes.size() == 0)) {
            intent.putExtra("order_attributes", activity.orderAttributes);
        }
        intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);
        intent.setFlags(67108864);
        activity.startActivityForResult(intent, 203);
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
