/*
 * On tap, opens the add-address sheet first, then dismisses the address selection dialog.
 */
package com.normevo.store545.listeners;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
    final AddressSelectionSheet owner;
    DialogButtonListener(AddressSelectionSheet owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        owner.showAddAddressSheet();
        owner.getDialog().dismiss();
    }
}
