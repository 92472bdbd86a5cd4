/*
 * Handles the reply to an address-list request for the AddressSelectionSheet, which it reaches
 * through the SessionExpiredHandler's owner. Both outcomes cancel the progress dialog first. A
 * non-null success then either fills the sheet's list, or, when no addresses came back, raises the
 * update-address event and dismisses the sheet.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressListCallback2 implements ResponseCallback {
    final SessionExpiredHandler wrapper;

    AddressListCallback2(SessionExpiredHandler sessionExpiredHandler) {
        this.wrapper = sessionExpiredHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        AddressSelectionSheet sheet = wrapper.owner.sheet;
        sheet.progressDialog.cancel();
        if (obj != null) {
            sheet.addresses = (ArrayList) obj;
            ArrayList<AddressModel> arrayList = sheet.addresses;
            if (arrayList == null || arrayList.size() <= 0) {
                sheet.listener.onEvent("address_shipping_page_update_address", null);
                sheet.dismiss();
                return;
            }
            // The sheet becomes non-cancelable only when its preselected id equals the owner's
            // current address id.
            if (!TextUtils.isEmpty(sheet.selectedAddressId) && sheet.selectedAddressId.equals(wrapper.owner.address.getId())) {
                sheet.setCancelable(false);
            }
            // The first address is the default selection, and the adapter is built over the same
            // list that was just checked.
            sheet.selectedAddress = (AddressModel) sheet.addresses.get(0);
            sheet.addressAdapter = sheet.new AddressAdapter(sheet.addresses);
            sheet.addressList.setAdapter(sheet.addressAdapter);
            sheet.addressList.setVisibility(View.VISIBLE);
            sheet.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object obj) {
        wrapper.owner.sheet.progressDialog.cancel();
    }
}
