/*
 * Confirm-button handler for deleting one saved address: it shows MyAddressesActivity's progress
 * dialog with a please-wait message, packs the delete tag, the guest email and the chosen
 * AddressModel into a Bundle, and passes it to the activity's sendServiceRequest with code 22.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.AddressModel;

class AddressDeleteListener implements DialogInterface.OnClickListener {
    final MyAddressesActivity activity;
    final AddressModel address;

    AddressDeleteListener(MyAddressesActivity activity, AddressModel addressModel) {
        this.activity = activity;
        this.address = addressModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        activity.progressDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("TAG", activity.getString(R.string.delete));
        // The keys for the guest email and the address come from string resources, so whatever
        // reads this bundle must look them up through the same resources.
        bundle.putString(activity.getResources().getString(R.string.guest_email), activity.guestEmail);
        bundle.putParcelable(activity.getString(R.string.address_model), address);
        activity.sendServiceRequest(22, bundle);
    }
}
