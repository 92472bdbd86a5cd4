/*
 * Receives the result of an address lookup, takes the first address from the returned list as the
 * checkout fragment's address, and then asks the fragment to redraw it; a failure result is
 * ignored.
 */
package com.normevo.store545.listeners;

import java.util.ArrayList;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressCallback implements ResultCallback {

    final CheckoutFragment fragment;

    AddressCallback(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public void onSuccess(Object o) {
        if (o != null) {
            ArrayList<AddressModel> addressList = (ArrayList<AddressModel>) o;
            if (addressList != null && addressList.size() > 0) {
                this.fragment.address = addressList.get(0);
            }
        }
        // refreshAddress runs even when the result is null or empty, and in that case the fragment
        // keeps the address it already held.
        this.fragment.refreshAddress();
    }

    @Override
    public void onFailure(Object o) {

    }

}
