/*
 * After a successful logout from the edit-address screen, logs an analytics event and sends
 * service message 23 with the profile screen as the source. It then returns RESULT_OK with a true
 * access-denied flag and closes the activity.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.callbacks.LogoutCallback;

class EditAddressLogoutListener implements LogoutCallback {
  final EditAddressActivity activity;
  EditAddressLogoutListener(EditAddressActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess() {
    AnalyticsTracker.log("Base-logout-setOnClickListener");
    Bundle bundle = new Bundle();
    bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
        activity.getString(R.string.tag_analytics_value_my_profile));
    activity.sendServiceMessage(23, bundle);
    Intent localIntent = new Intent();
    localIntent.putExtra(activity.getString(R.string.tag_access_denied), true);
    // setResult has to come before finish so the access-denied extra reaches the activity that
    // started this screen.
    activity.setResult(Activity.RESULT_OK, localIntent);
    activity.finish();
  }
}
