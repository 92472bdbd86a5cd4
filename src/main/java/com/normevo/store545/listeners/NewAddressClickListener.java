package com.normevo.store545.listeners;

import android.view.View;

/**
 * A tap on "a different billing address" opens the address selector of the card sheet.
 */
class NewAddressClickListener implements View.OnClickListener {
    final CreditCardFragment owner;

    NewAddressClickListener(CreditCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showAddressSelector();
    }
}
