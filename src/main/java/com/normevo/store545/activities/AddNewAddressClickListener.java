/*
 * Opens the address editor from the saved-addresses screen. On a click it hides the soft keyboard
 * for the tapped view and logs the tap. It then starts the edit screen for a result, passing the
 * activity's guest email as an extra.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class AddNewAddressClickListener implements View.OnClickListener {
    private final MyAddressesActivity activity;

    AddNewAddressClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.keyboardHelper.hideKeyboard(view);
        AnalyticsTracker.log(activity.TAG + "add_new_address_listener-setOnClickListener");
        Intent create_new_address_activity = new Intent(activity,
                EditAddressActivity.class);

        // The extra's key is read from a string resource, so the receiving screen has to look it
        // up with the same resource.
        create_new_address_activity.putExtra(activity.getResources()
                .getString(R.string.guest_email), activity.guestEmail);

        // The result returns to the addresses activity under request code 307, so its result
        // handling has to check for that same value.
        activity.startActivityForResult(create_new_address_activity, 307);
        activity.overridePendingTransition(2130772027,
                2130772026);
    }
}
