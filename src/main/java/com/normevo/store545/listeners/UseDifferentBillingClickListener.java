/*
 * Switches the credit-card screen to a different billing address: it hides the edit icon and the
 * address text, relabels the address title and refreshes the card icons.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class UseDifferentBillingClickListener implements View.OnClickListener {
    final CreditCardFragment owner;

    UseDifferentBillingClickListener(CreditCardFragment la) {
        owner = la;
    }

    @Override
    public void onClick(View v) {
        // firstLoad is set back to true before the card icons are refreshed.
        owner.firstLoad = true;
        owner.editAddressIcon.setVisibility(View.GONE);
        owner.addressNameText.setText(owner.getString(R.string.use_different_billing_address));
        owner.addressText.setVisibility(View.GONE);
        owner.updateCardIcons();
    }
}
