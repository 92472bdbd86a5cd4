/*
 * Retries the free-trial form on click. submitForm runs only while the network helper reports a
 * connection; otherwise the user sees the check-internet message and nothing is submitted.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class FreeTrialRetryClickListener implements View.OnClickListener
{
   final FreeTrialExpiredActivity activity;
   FreeTrialRetryClickListener(final FreeTrialExpiredActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onClick(final View v)
   {
      if (this.activity.networkHelper.isConnected())
      {
         this.activity.submitForm();
      }
      else
      {
         final FreeTrialExpiredActivity activity = this.activity;
         activity.showMessage(activity.getResources().getString(R.string.check_internet));
      }
   }
}
