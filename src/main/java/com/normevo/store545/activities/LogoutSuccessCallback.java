/*
 * After a successful logout from the address edit screen, logs the event and sends service request
 * 23 with the my-profile value as analytics source. It then finishes with RESULT_OK and a result
 * intent whose access-denied flag is true.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.LogoutCallback;

class LogoutSuccessCallback implements LogoutCallback {
    private final EditAddressActivity activity;

    LogoutSuccessCallback(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        com.normevo.store545.analytics.AnalyticsTracker.log("Base-logout-setOnClickListener");
        Bundle b = new Bundle();
        b.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
        activity.sendServiceRequest(23, b);
        Intent i = new Intent();
        i.putExtra(activity.getString(R.string.tag_access_denied), true);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
