/*
 * Opens the login screen from the profile page. It logs the tap, starts LoginActivity for a result
 * with flags for the profile entry point, and swaps the screen transition animations.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

class LoginClickListener implements View.OnClickListener {
    final ProfileFragment2 owner;

    LoginClickListener(ProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-btn_myprofile_login-setOnClickListener");
        Intent intent = new Intent(this.owner.activity, LoginActivity.class);
        // The extras mark this as a non-guest login and name the profile screen as the analytics
        // source.
        intent.putExtra("isFromPlaceOrder", true);
        intent.putExtra(this.owner.activity.getString(R.string.tag_analytics_macro_source_screen), this.owner.getString(R.string.tag_source_screen_my_profile));
        intent.putExtra("is_guest_login", false);
        // The fragment starts the activity itself, so the login result is delivered to this
        // fragment's onActivityResult under request code 201.
        this.owner.startActivityForResult(intent, 201);
        this.owner.getActivity().overridePendingTransition(2130772027, 2130772026);
    }
}
