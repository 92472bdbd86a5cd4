/*
 * Builds and shows the address picker bottom sheet when its trigger is clicked. It inflates the
 * sheet layout and fills a list with the checkout's address book through the fragment's
 * AddressAdapter, giving it the currently selected address. It wires the sheet's select button to
 * CheckoutAddressClickListener, which receives this listener, the adapter and the dialog so it can
 * reach the fragment and dismiss the sheet.
 */
package com.normevo.store545.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

import java.util.List;

import plobalapps.android.baselib.customView.PALinearLayoutManager;

class CheckoutSheetOpenClickListener implements View.OnClickListener {
    final CheckoutFragment outer;
    final LayoutInflater inflater;

    CheckoutSheetOpenClickListener(CheckoutFragment outer, LayoutInflater inflater) {
        this.outer = outer;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View v) {

        // Inflating against the container with attachToRoot false gives the sheet root proper
        // layout params without adding it to the fragment's layout, so the dialog can become its
        // parent.
        View sheetView = inflater.inflate(R.layout.bottom_sheet_address, outer.rootLayout.sheetContainer, false);

        RecyclerView addressListView = (RecyclerView) sheetView.findViewById(R.id.address_list);
        TextView selectAddressBtn = (TextView) sheetView.findViewById(R.id.select_address);

        addressListView.setLayoutManager(new PALinearLayoutManager(outer.activity));
        addressListView.setHasFixedSize(true);
        List<ecommerce.plobalapps.shopify.data.checkout.CheckoutData.Address> addressList = outer.checkoutManager.getCheckoutNew().addressBook.addresses;
        // AddressAdapter is an inner class of the fragment, so it must be created through the
        // fragment instance.
        CheckoutFragment.AddressAdapter adapter = outer.new AddressAdapter(addressList, outer.checkoutManager.getCheckoutNew().selectedAddress, false);
        addressListView.setAdapter(adapter);
        addressListView.setVisibility(View.VISIBLE);
        final BottomSheetDialog dialog = new BottomSheetDialog(outer.activity);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setContentView(sheetView);
        selectAddressBtn.setOnClickListener(new CheckoutAddressClickListener(this, adapter, dialog));
        dialog.show();
        // The sheet view is looked up only after show() and forced fully expanded, so the list
        // opens at full height instead of the collapsed state.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) dialog.findViewById(R.id.design_bottom_sheet));
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
