/*
 * Clicks on the view this listener is attached to open the card fragment's address selector
 * through showAddressSelector.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CreditCardFragment owner;

    ActionClickListener(CreditCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showAddressSelector();
    }
}
