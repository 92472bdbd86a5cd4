/*
 * Handles the confirm button of the address picker sheet. When online, it compares the adapter's
 * current item with the checkout's selected address; if they differ, it switches the checkout
 * fragment to its form view, hands over the new address and then closes the sheet. Offline, it
 * shows a connectivity message and leaves the sheet open.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

class CheckoutAddressClickListener implements View.OnClickListener{
    final CheckoutFragment.AddressAdapter adapter;
    final BottomSheetDialog dialog;
    final CheckoutSheetOpenClickListener outer;

    CheckoutAddressClickListener(final CheckoutSheetOpenClickListener outer, CheckoutFragment.AddressAdapter adapter, BottomSheetDialog dialog) {
        this.outer = outer;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (outer.outer.networkUtil.isConnected()) {
            // The flag is reset before the comparison, so it ends true only when the same address
            // was confirmed again.
            outer.outer.addressUnchanged = false;
            if(!adapter.item.addressId.equals(outer.outer.checkoutManager.getCheckoutNew().selectedAddress.addressId)){
                outer.outer.addressFormView.setVisibility(View.VISIBLE);
                outer.outer.addressSummaryView.setVisibility(View.GONE);
                outer.outer.addressLoadingView.setVisibility(View.GONE);
                outer.outer.selectAddress(adapter.item);
            }else{
                outer.outer.addressUnchanged = true;
            }
            dialog.dismiss();
        }
        else {
            outer.outer.showMessage(outer.outer.getString(R.string.check_internet));
        }

    }
}
