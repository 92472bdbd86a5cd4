/*
 * Runs when the user confirms removing an address: it closes the dialog, shows the sheet's
 * progress dialog and sends a delete AddressRequest. A non-empty guestEmail on the sheet marks a
 * guest, whose address then carries that email and whose follow-up is SessionExpiredHandler; a
 * customer's follow-up is AddressLoadCallback2. For a customer, success first replaces
 * ApiManager's saved-address list with the returned list, then the follow-up runs; a failure goes
 * straight to the follow-up's onFailure.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.requests.AddressRequest;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;

/**
 * The confirmed removal of one address: the store deletes it from the customer's addresses (then
 * the sheet shows the saved addresses left, AddressLoadCallback2) or from the guest's (then the
 * sheet loads the guest's list again, SessionExpiredHandler).
 */
class RemoveAddressConfirmListener implements DialogInterface.OnClickListener {
    final AddressSelectionSheet sheet;
    final AddressModel address;

    RemoveAddressConfirmListener(AddressSelectionSheet sheet, AddressModel address) {
        this.sheet = sheet;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sheet.progressDialog.show();
        // Read inside the anonymous callback, so it has to stay effectively final.
        boolean guest = !TextUtils.isEmpty(sheet.guestEmail);
        if (guest) {
            address.setEmail(sheet.guestEmail);
        }
        ResultCallback next = guest ? new SessionExpiredHandler(this) : new AddressLoadCallback2(this);
        new AddressRequest(-1, null, sheet.activity, address, "delete", new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!guest) {
                    // Cleared and refilled in place, so code holding this list sees the remaining
                    // addresses; the cast expects the success result to be the address list.
                    ApiManager.getInstance(sheet.activity).getSavedAddresses().clear();
                    ApiManager.getInstance(sheet.activity).getSavedAddresses().addAll((ArrayList<AddressModel>) result);
                }
                next.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                next.onFailure(error);
            }
        }).execute();
    }
}
