/*
 * Closes the thank-you screen after a failed payment. A click logs the action under the activity's
 * TAG, finishes the activity and plays the given exit transition.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class PaymentFailureClickListener implements View.OnClickListener
{
    final ThankYouActivity activity;

    PaymentFailureClickListener(final ThankYouActivity this$0)
    {
        activity = this$0;
    }

    @Override
    public void onClick(final View v)
    {
        AnalyticsTracker.log(activity.TAG + "button_payment_failure-setOnClickListener");
        activity.finish();
        activity.overridePendingTransition(2130772025, 2130772028);
    }

    
}
