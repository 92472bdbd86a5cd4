/*
 * Click handler for the logout row. A logged-in user is logged out, a guest session ends through
 * guestLogout, and anyone else is sent to LoginActivity as a non-guest login with the more screen
 * as the source.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

class LogoutClickListener4 implements View.OnClickListener {
    final CheckoutFragment2 fragment;

    LogoutClickListener4(CheckoutFragment2 checkoutFragment2) {
        fragment = checkoutFragment2;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("MorPg-layout_logout-setOnClickListener");
        // The login flag is checked first, so when both flags are set only logout runs.
        if (fragment.isLoggedIn) {
            fragment.logout();
        } else if (fragment.isGuestLoggedIn) {
            fragment.guestLogout();
        } else {
            Intent loginIntent = new Intent(fragment.activity, LoginActivity.class);
            loginIntent.putExtra("is_guest_login", false);
            loginIntent.putExtra(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_source_screen_more));
            fragment.activity.startActivity(loginIntent);
            fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
        }
    }
}
