/*
 * Handles the OK button after a payment. It logs the tap, closes the current activity stack and
 * opens the main menu screen, choosing the menu class from the app configuration.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.MainMenuTypeSeven;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.utils.AppConfig;

class CheckoutOkClickListener implements View.OnClickListener {

    final PaymentFragment.CartItemHolder holder;

    CheckoutOkClickListener(PaymentFragment.CartItemHolder cartItemHolder) {
        this.holder = cartItemHolder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(holder.paymentFragment.tag + "ok_button-setOnClickListener");
        // finishAffinity closes this activity and the activities below it that share its affinity,
        // so the new menu screen does not sit on top of the checkout flow.
        holder.paymentFragment.activity.finishAffinity();
        Intent i = new Intent(holder.paymentFragment.activity, MainMenuTypeThree.class);
        // A menu type of "7" (compared ignoring case) selects MainMenuTypeSeven. A null, empty or
        // any other value keeps MainMenuTypeThree.
        if (!TextUtils.isEmpty(AppConfig.appInfo.getMenu_type()) && AppConfig.appInfo.getMenu_type().equalsIgnoreCase("7")) {
            i = new Intent(holder.paymentFragment.activity, MainMenuTypeSeven.class);
        }
        holder.paymentFragment.startActivity(i);
        holder.paymentFragment.activity.overridePendingTransition(2130772027, 2130772026);
    }
}
