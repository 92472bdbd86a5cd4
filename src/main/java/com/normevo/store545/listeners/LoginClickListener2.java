/*
 * Handles the login tap on the profile screen. When offline, it shows a check-internet toast. When
 * the user is logged in and an SDK customer is loaded, it re-checks login status. In every other
 * case it opens LoginActivity for a result, with a slide transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

class LoginClickListener2 implements View.OnClickListener {
    final ProfileFragment2 fragment;

    LoginClickListener2(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.networkHelper.isConnected()) {
            // Both conditions must hold: a logged-in flag without a loaded customer still sends
            // the user to the login screen.
            if (Utility.getInstance(fragment.activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                fragment.checkLoginStatus();
            } else {
                Intent i = new Intent(fragment.activity, LoginActivity.class);
                i.putExtra(fragment.activity.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_source_screen_my_profile));
                i.putExtra("isFromPlaceOrder", true);
                i.putExtra("is_guest_login", false);
                // The result comes back to this fragment under request code 201, which its result
                // handling must match.
                fragment.startActivityForResult(i, 201);
                // The transition is overridden right after the launch so the slide applies to this
                // activity change.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        } else {
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
