package com.normevo.store545.listeners;

import android.content.DialogInterface;

import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;

/** The confirmed removal of one address: it leaves the saved addresses and the sheet's list. */
class RemoveAddressConfirmListener implements DialogInterface.OnClickListener {
    final AddressSelectionSheet sheet;
    final AddressModel address;

    RemoveAddressConfirmListener(AddressSelectionSheet sheet, AddressModel address) {
        this.sheet = sheet;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiManager.getInstance(sheet.activity).getSavedAddresses().remove(address);
        if (sheet.addressAdapter != null) {
            sheet.addressAdapter.items.remove(address);
            sheet.addressAdapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
