/*
 * Resets the app after an expired free trial. A click wipes every value in the package-named
 * preferences and sends requests 24 and 23 to the activity, the second tagged with the analytics
 * source screen. It then finishes this screen and opens AnimatedBannerHolder.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class FreeTrialContinueClickListener implements View.OnClickListener
{
   final FreeTrialExpiredActivity activity;
   FreeTrialContinueClickListener(final FreeTrialExpiredActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onClick(final View v)
   {
      final SharedPreferences.Editor edit = this.activity.getSharedPreferences(this.activity.getPackageName(), 0).edit();
      edit.clear();
      // commit writes synchronously, so the cleared preferences are stored before the requests
      // below are sent.
      edit.commit();
      final Bundle bundle = new Bundle();
      bundle.putString(this.activity.getString(R.string.tag_analytics_macro_source_screen), this.activity.getString(R.string.tag_analytics_value_more_pages));
      this.activity.sendRequest(24, null);
      this.activity.sendRequest(23, bundle);
      final Intent intent = new Intent(this.activity, AnimatedBannerHolder.class);
      this.activity.finish();
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(2130772027, 2130772026);
   }
}
