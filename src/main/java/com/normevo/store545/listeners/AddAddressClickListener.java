/*
 * Opens the add-address dialog from the profile screen on click, logging the tap and passing the
 * source screen and an add-mode TAG as the dialog's arguments.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class AddAddressClickListener implements View.OnClickListener {

    final ProfileFragment2 fragment;

    AddAddressClickListener(ProfileFragment2 profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-btn_add_address-setOnClickListener");
        AddAddressDialog addAddressDialog = new AddAddressDialog();
        Bundle extras = new Bundle();
        extras.putString("source_screen", "user_profile_page");
        // TAG holds the localized add label; the edit listener fills the same key with the edit
        // label.
        extras.putString("TAG", fragment.getString(R.string.add));
        addAddressDialog.setArguments(extras);
        addAddressDialog.show(fragment.activity.getSupportFragmentManager(), addAddressDialog.getTag());
    }
}
