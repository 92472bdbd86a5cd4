/*
 * Selects an address in an AddressSelectionSheet list: a tap stores this row's address as the
 * sheet's selection and redraws every row.
 */
package com.normevo.store545.listeners;

import android.view.View;

import plobalapps.android.baselib.model.AddressModel;

class AddressSelectListener implements View.OnClickListener {
    final AddressSelectionSheet.AddressAdapter holder;

    final AddressModel address;

    AddressSelectListener(AddressSelectionSheet.AddressAdapter holder, AddressModel address) {
        this.holder = holder;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.owner.selectedAddress = address;
            // A full rebind lets each row compare itself with the new selection, so the old row's
            // highlight is cleared too.
            holder.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
