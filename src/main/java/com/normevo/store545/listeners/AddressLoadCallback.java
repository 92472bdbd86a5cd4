/*
 * Refreshes the address selection sheet once an address request succeeds. The callback's own
 * result is ignored, and the list is reloaded from the sheet's data manager. It then rebuilds the
 * adapter, shows the list and tells other parts of the app through an "address_broadcast" intent.
 * A failure closes the sheet and shows the error text as a toast.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressLoadCallback implements DataCallback {
    final AddressSelectionSheet owner;

    AddressLoadCallback(AddressSelectionSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The saved list comes from dataManager rather than the callback result, so it reflects
        // whatever the manager holds after the request.
        List addresses = this.owner.dataManager.getSavedAddresses();
        // A preselection is made only when nothing is chosen yet and at least one address exists.
        if(this.owner.selectedAddress == null && addresses != null && addresses.size() > 0) {
            this.owner.selectedAddress = (AddressModel)addresses.get(0);
        }

        this.owner.addressAdapter = this.owner.new AddressAdapter(addresses);
        this.owner.addressList.setAdapter(this.owner.addressAdapter);
        this.owner.addressList.setVisibility(View.VISIBLE);
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.continueButton.setEnabled(true);
        // The broadcast is sent before the empty check, so receivers hear of every success,
        // including one that leaves no addresses.
        Intent intent = new Intent("address_broadcast");
        this.owner.activity.sendBroadcast(intent);

        // When getSavedAddresses returns null, size() throws and the catch skips the empty state.
        try {
            if(addresses.size() == 0) {
                this.owner.showEmptyState();
            }
        } catch (Exception e) {
            // the address list may be null
        }

    }

    @Override
    public void onFailure(Object error) {
        this.owner.dismiss();
        // The toast appears only when the error's text is non-empty; the sheet is dismissed in
        // every case.
        if(error != null && !TextUtils.isEmpty(error.toString())) {
            Toast.makeText(this.owner.activity, error.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
