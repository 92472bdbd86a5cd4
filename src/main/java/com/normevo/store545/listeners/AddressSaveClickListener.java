/*
 * Handles the save button of AddressSelectionSheet. The sheet is always dismissed. The listener is
 * told about selectedAddress only when selectedAddressId is empty or differs from that address's
 * id.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

class AddressSaveClickListener implements View.OnClickListener {
    final AddressSelectionSheet owner;
    AddressSaveClickListener(AddressSelectionSheet owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(owner.selectedAddressId) && owner.selectedAddressId.equals(owner.selectedAddress.getId())) {
            owner.dismiss();
        } else {
            owner.dismiss();
            // The credit-card checkout page gets a billing-address update. Every other source gets
            // the same shipping-address update, whether or not there is a guest email.
            if (!TextUtils.isEmpty(owner.sourceScreen) && owner.sourceScreen.equals("checkout_credit_card_page")) {
                owner.listener.onAddressAction("credit_card_page_update_billing_address", owner.selectedAddress);
            } else if (!TextUtils.isEmpty(owner.guestEmail)) {
                owner.listener.onAddressAction("address_shipping_page_update_address", owner.selectedAddress);
            } else {
                owner.listener.onAddressAction("address_shipping_page_update_address", owner.selectedAddress);
            }
        }
    }
}
