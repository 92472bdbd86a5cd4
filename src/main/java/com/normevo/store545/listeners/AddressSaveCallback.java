/*
 * Handles the result of saving an address from AddAddressDialog. Success records the new id on the
 * address, tells the dialog's listener through an event chosen by the page the dialog was opened
 * from, and closes the dialog. Failure either shows the message or, when the message holds the
 * access-denied tag, broadcasts a logout and shows a session-expired alert that cannot be
 * cancelled. Both paths first cancel the dialog's progress dialog.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.AddressModel;

class AddressSaveCallback implements ResultCallback {

    final AddressModel address;
    final AddAddressDialog fragment;

    AddressSaveCallback(AddAddressDialog addAddressDialog, AddressModel addressModel) {
        this.fragment = addAddressDialog;
        this.address = addressModel;
    }

    @Override
    public void onSuccess(Object o) {
        fragment.progressDialog.cancel();
        if (o != null) {
            try {
                // A result that is not a Long throws ClassCastException here. The exception is
                // swallowed and the address id stays unchanged, but the toast and event below
                // still run.
                long newEntryId = (long) o;
                address.setId(String.valueOf(newEntryId));
            } catch (Exception e) {
            }
        }
        fragment.showToast(fragment.getResources().getString(R.string.address_add_message));
        // Only the credit-card checkout page gets the billing-address event. Any other source
        // page, including an empty or null one, gets the shipping-address event.
        if (!TextUtils.isEmpty(fragment.sourcePage) && fragment.sourcePage.equals("checkout_credit_card_page")) {
            fragment.listener.onEvent("credit_card_page_update_billing_address", address);
        } else {
            fragment.listener.onEvent("address_shipping_page_update_address", address);
        }

        fragment.dismiss();
    }

    @Override
    public void onError(Object o) {
        fragment.progressDialog.cancel();
        // A null or empty error shows nothing, and the address dialog stays open.
        if (o != null && !TextUtils.isEmpty(o.toString())) {
            String error = o.toString();
            if (error.contains(fragment.getString(R.string.tag_access_denied))) {
                Intent intent = new Intent("logout_broadcast");
                fragment.context.sendBroadcast(intent);
                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.context);
                alert.setMessage(fragment.getString(R.string.session_expire));
                alert.setCancelable(false);
                // The alert's only button is handled by LogoutDialogClickListener, which is given
                // this callback.
                alert.setPositiveButton(fragment.getString(R.string.Ok), new LogoutDialogClickListener(this));
                AlertDialog dialog = alert.create();
                dialog.show();
            } else {
                fragment.showToast(error);
            }
        }
    }
}
