/*
 * Logs a click on the expiry month area, then passes it to the activity's expiry month spinner.
 * The spinner's dropdown opens as if the spinner itself had been tapped.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class ExpiryMonthClickListener implements View.OnClickListener{
    final CardDetailsActivity activity;
    ExpiryMonthClickListener(CardDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("CredPg-perform_spinner_expiry_month_click");
        activity.expiryMonthSpinner.performClick();
    }
}
