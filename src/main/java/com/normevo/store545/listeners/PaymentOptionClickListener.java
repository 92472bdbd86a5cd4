package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

/**
 * Only records an analytics event when a payment option is tapped.
 */
class PaymentOptionClickListener implements View.OnClickListener {

    final GiftCardFragment owner;

    PaymentOptionClickListener(GiftCardFragment owner) {

        this.owner = owner;
    }

    @Override public void onClick(View view) {
        // The event carries no parameters, only an empty bundle.
        owner.eventHelper.logEvent("checkout_payment_option_page",new Bundle());
    }
}
