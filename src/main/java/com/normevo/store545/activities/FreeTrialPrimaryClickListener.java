package com.normevo.store545.activities;

import android.view.View;

/**
 * From the thank-you view back to the form, for another request.
 */
class FreeTrialPrimaryClickListener implements View.OnClickListener {
    final FreeTrialExpiredActivity activity;

    FreeTrialPrimaryClickListener(final FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        FreeTrialExpiredActivity.applyFormVisibility(activity, false);
    }
}
