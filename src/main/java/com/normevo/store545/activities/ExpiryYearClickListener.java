/*
 * Forwards a click on its view to the card screen's expiry-year spinner through performClick, so
 * the spinner opens as if tapped directly, after logging the tap to analytics.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class ExpiryYearClickListener implements View.OnClickListener
{
   final CardDetailsActivity activity;
   ExpiryYearClickListener(final CardDetailsActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onClick(final View v)
   {
      AnalyticsTracker.log("CredPg-perform_spinner_expiry_year_click");
      this.activity.expiryYearSpinner.performClick();
   }
}
