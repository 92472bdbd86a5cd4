/*
 * Fills the address selection sheet with the address list returned by a data request. The result
 * is stored on the sheet, a first address is picked when none is chosen, and the list view is
 * shown with the continue button enabled. An empty list switches the sheet to its empty state, and
 * a failure leaves the sheet unchanged.
 */
package com.normevo.store545.listeners;

import android.view.View;

import java.util.ArrayList;

import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressListCallback implements DataCallback {
    final AddressSelectionSheet owner;

    AddressListCallback(AddressSelectionSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result does nothing, so the progress bar stays up and the continue button keeps
        // its state.
        if(result != null) {
            // The result must be an ArrayList; any other type throws a ClassCastException at this
            // cast.
            this.owner.addresses = (ArrayList)result;
            if(this.owner.addresses != null && this.owner.addresses.size() > 0) {
                // An address the user already chose is kept, so only a first load preselects the
                // top entry.
                if(this.owner.selectedAddress == null) {
                    this.owner.selectedAddress = (AddressModel)this.owner.addresses.get(0);
                }

                // The adapter is an inner class of the sheet, so it is created through the owner
                // instance.
                this.owner.addressAdapter = this.owner.new AddressAdapter(this.owner.addresses);
                this.owner.addressList.setAdapter(this.owner.addressAdapter);
                this.owner.addressList.setVisibility(View.VISIBLE);
                this.owner.progressBar.setVisibility(View.GONE);
                this.owner.continueButton.setEnabled(true);
            } else {
                this.owner.showEmptyState();
            }
        }

    }

    @Override
    public void onFailure(Object error) {
    }
}
