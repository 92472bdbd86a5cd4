/*
 * Handles the register button. It logs the tap under the activity's tag, then calls register only
 * when isValidInput returns true, so invalid input leaves the screen as it was.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class RegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    RegisterClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(activity.TAG + "btn_register-setOnClickListener");
        if (activity.isValidInput()) {
            activity.register();
        }

    }
}
