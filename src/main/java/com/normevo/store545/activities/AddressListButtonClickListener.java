/*
 * Logs an analytics event tagged with the activity's TAG on each click, then asks the activity to
 * show its saved addresses.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

class AddressListButtonClickListener implements View.OnClickListener
{
    final EditAddressActivity activity;

    AddressListButtonClickListener(EditAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView)
    {
        AnalyticsTracker.log(this.activity.TAG + "mbtnlistener");
        // A null or empty address list makes the click do nothing beyond the log entry.
        if ((this.activity.addresses != null) && (this.activity.addresses.size() > 0))
        {
            this.activity.showAddresses();
            return;
        }
    }
}
