package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

/**
 * The summary's pay button: the checkout goes on to its payment options page (its total, the
 * guest's e-mail).
 */
class PaymentOptionClickListener implements View.OnClickListener {

    final GiftCardFragment owner;

    PaymentOptionClickListener(GiftCardFragment owner) {

        this.owner = owner;
    }

    @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        if (owner.checkoutHelper.getCheckoutNew() != null) {
            bundle.putFloat("payment_amount", (float) owner.checkoutHelper.getCheckoutNew().total);
        }
        if (owner.getArguments() != null) {
            bundle.putString(owner.getString(R.string.guest_email), owner.getArguments().getString(owner.getString(R.string.guest_email)));
        }
        owner.eventHelper.logEvent("checkout_payment_option_page", bundle);
    }
}
