/*
 * Leaves the thank-you screen for the app's main menu. A click logs the press, finishes every
 * activity in the task's affinity and starts a main menu screen with the given entry transition.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.MainMenuTypeSeven;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.utils.AppConfig;

class ThankYouOkClickListener implements View.OnClickListener
{
    final ThankYouActivity activity;

    ThankYouOkClickListener(final ThankYouActivity this$0)
    {
        activity = this$0;
    }

    @Override
    public void onClick(final View v)
    {
        // Clears the task and opens the main menu matching the configured menu type
        AnalyticsTracker.log(activity.TAG + "ok_button-setOnClickListener");
        activity.finishAffinity();
        // MainMenuTypeThree is the default. Only a menu type equal to "7", ignoring case, switches
        // to MainMenuTypeSeven; an empty type keeps the default.
        Intent intent = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
        if(!TextUtils.isEmpty(AppConfig.appInfo.getMenu_type())
                && AppConfig.appInfo.getMenu_type().equalsIgnoreCase("7"))
            intent = new Intent(activity, MainMenuTypeSeven.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
