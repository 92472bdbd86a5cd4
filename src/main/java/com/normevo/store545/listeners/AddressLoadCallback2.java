/*
 * Handles the outcome of a request started by the owning listener for the address sheet. On
 * success it reloads the saved address list into the sheet's adapter; then it either closes the
 * sheet and tells the listener which screen to return to when no addresses remain, or selects the
 * first remaining address. On failure it only hides the progress dialog and shows the error text.
 * All shared state (sheet, progress dialog, adapter, selected id, source screen) is reached
 * through the owner, so that sheet must still be attached when the callback runs.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;

class AddressLoadCallback2 implements ResultCallback
{
    final RemoveAddressConfirmListener owner;

    AddressLoadCallback2(final RemoveAddressConfirmListener owner)
    {
        this.owner = owner;
    }

    // reloads the saved addresses and closes the sheet when none remain
    @Override
    public void onSuccess(final Object result)
    {
        // If the owner's address is the one the sheet had selected, the sheet stops being
        // cancelable; both checks guard against a null or empty selected id.
        if(!TextUtils.isEmpty(this.owner.sheet.selectedAddressId) && this.owner.sheet.selectedAddressId.equals(this.owner.address.getId()))
        {
            this.owner.sheet.setCancelable(false);
        }
        this.owner.sheet.progressDialog.dismiss();
        List<AddressModel> addresses = ApiManager.getInstance(this.owner.sheet.activity).getSavedAddresses();
        // A null list from the API manager is treated as empty, so neither the adapter nor the
        // size check below sees null.
        if(addresses == null)
        {
            addresses = new ArrayList<>();
        }
        this.owner.sheet.addressAdapter.replaceAddresses(addresses);
        // With no addresses left, the sheet closes and the listener gets an event. The two profile
        // source screens are echoed back, and any other or empty source maps to the shipping-page
        // update event.
        if(addresses.size() == 0)
        {
            this.owner.sheet.dismiss();
            if(!TextUtils.isEmpty(this.owner.sheet.sourceScreen) && this.owner.sheet.sourceScreen.equals("user_profile_page"))
            {
                this.owner.sheet.listener.onProfileEvent("user_profile_page", null);
            }
            else
            {
                if(!TextUtils.isEmpty(this.owner.sheet.sourceScreen) && this.owner.sheet.sourceScreen.equals("user_profile_page_35"))
                {
                    this.owner.sheet.listener.onProfileEvent("user_profile_page_35", null);
                }
                else
                {
                    this.owner.sheet.listener.onProfileEvent("address_shipping_page_update_address", null);
                }
            }
        }
        else
        {
            // Otherwise the first saved address becomes the selection and the adapter redraws to
            // show it.
            this.owner.sheet.selectedAddress = addresses.get(0);
            this.owner.sheet.addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(final Object error)
    {
        this.owner.sheet.progressDialog.dismiss();
        // The toast appears only for a non-null error whose string form is non-empty; the progress
        // dialog is dismissed either way.
        if(error != null && !TextUtils.isEmpty(error.toString()))
        {
            Toast.makeText(this.owner.sheet.activity, error.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
