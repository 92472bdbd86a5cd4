/*
 * Opens the address dialog in edit mode from the profile screen, handing it the profile's current
 * address. A click does nothing while the fragment has no address.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class EditAddressClickListener2 implements View.OnClickListener {

    final ProfileFragment2 fragment;

    EditAddressClickListener2(ProfileFragment2 profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-relative_edit_address_view-setOnClickListener");
        if (fragment.address != null) {
            AddAddressDialog addAddressDialog = new AddAddressDialog();
            Bundle extras = new Bundle();
            extras.putString("source_screen", "user_profile_page");
            extras.putString("TAG", fragment.getString(com.normevo.store545.R.string.edit));
            // The address key comes from a string resource rather than a literal; the dialog has
            // to read it with the same key.
            extras.putParcelable(fragment.getString(R.string.address_model), fragment.address);

            addAddressDialog.setArguments(extras);
            addAddressDialog.show(fragment.activity.getSupportFragmentManager(), addAddressDialog.getTag());
        }
    }
}
