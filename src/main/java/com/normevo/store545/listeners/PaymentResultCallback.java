package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * The checkout read again after the payment page (CheckoutTask): the wait dialog closes; a page
 * that ended on its completion url (the result's "url") reports checkout_complete_page to the host,
 * as the card sheet does; a failure shows the server's message.
 */
class PaymentResultCallback implements ResponseCallback {
    final PaymentOptionsFragment owner;
    final Intent data;

    PaymentResultCallback(PaymentOptionsFragment owner, Intent data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onSuccess(Object checkout) {
        owner.progressDialog.dismiss();
        if (data != null && data.hasExtra("url")) {
            Bundle bundle = new Bundle();
            if (owner.selectedOption != null) {
                bundle.putParcelable(owner.getString(R.string.tag_payment_model), owner.selectedOption);
            }
            bundle.putBoolean(owner.getString(R.string.tag_is_from_buy_now), owner.fromBuyNow);
            owner.host.onBundleEvent("checkout_complete_page", bundle);
        }
    }

    @Override
    public void onFailure(Object error) {
        owner.progressDialog.dismiss();
        owner.showToast(String.valueOf(error));
    }
}
