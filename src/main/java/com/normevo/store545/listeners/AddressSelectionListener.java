package com.normevo.store545.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import plobalapps.android.baselib.model.AddressModel;

/**
 * A payment sheet that takes the address chosen in the address selector (PaymentOptionsFragment.deliverAddress
 * hands it on); the card sheet takes it as its billing address.
 */
public abstract class AddressSelectionListener extends BottomSheetDialogFragment {

    public abstract void onAddressSelected(AddressModel address);
}
