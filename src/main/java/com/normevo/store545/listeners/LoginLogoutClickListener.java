/*
 * A single profile button acts as either login or logout, depending on its current label. The
 * login path starts LoginActivity for a result. The logout path only asks the host to show a
 * confirmation alert.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

class LoginLogoutClickListener implements View.OnClickListener {

    final ProfileFragment2 host;

    LoginLogoutClickListener(ProfileFragment2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The branch depends on the button text exactly matching the login string. Any other
        // label, including one in another locale, is treated as logout.
        if (host.loginButton.getText().toString().equals(host.getString(R.string.login))) {
            AnalyticsTracker.log("ProPg-btn_myprofile_login-setOnClickListener");
            Intent loginIntent = new Intent(host.activity, LoginActivity.class);
            // The extras tell LoginActivity that it was opened from the profile screen as a
            // non-guest login. They also mark it with the same isFromPlaceOrder flag that checkout
            // uses.
            loginIntent.putExtra("isFromPlaceOrder", true);
            loginIntent.putExtra(
                    host.activity.getString(R.string.tag_analytics_macro_source_screen),
                    host.getString(R.string.tag_source_screen_my_profile));
            loginIntent.putExtra("is_guest_login", false);
            // The outcome arrives in the host fragment's onActivityResult under request code 201.
            host.startActivityForResult(loginIntent, 201);
            host.getActivity().overridePendingTransition(2130772027, 2130772026);
        } else {
            AnalyticsTracker.log("ProPg-relativelayout_logout-setOnClickListener");
            // No logout happens here. The host shows an alert with the logout message, and the
            // true flag is passed on to it.
            host.showAlert(host.getString(R.string.dialog_logout_message), true);
        }
    }
}
