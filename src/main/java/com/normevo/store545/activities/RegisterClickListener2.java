/*
 * Opens LoginRegisterActivity from the login screen and waits for its result under request code
 * 202. It passes the payment amount, the source screen and whether the flow is a guest login.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

final class RegisterClickListener2 implements View.OnClickListener {
    final LoginActivity activity;
    /**
     * Fixed at construction and sent as is_guest_login, so one class can back both the guest and
     * the regular flow.
     */
    final boolean guest;

    RegisterClickListener2(LoginActivity activity, boolean guest) {
        this.activity = activity;
        this.guest = guest;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(activity.TAG + "btnRegister-setOnClickListener");
        Intent intent = new Intent(activity.getApplicationContext(), LoginRegisterActivity.class);
        intent.putExtra("payment_amount", activity.paymentAmount);
        intent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.sourceScreen);
        intent.putExtra("is_guest_login", guest);
        intent.setFlags(67108864);
        activity.startActivityForResult(intent, 202);
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
