/*
 * A click handler that records a checkout_payment_failed analytics event with an empty value and
 * does nothing else.
 */
package com.normevo.store545.listeners;

import android.view.View;

class PaymentFailedClickListener implements View.OnClickListener {

    final PaymentFragment.CartItemHolder holder;

    PaymentFailedClickListener(PaymentFragment.CartItemHolder cartItemHolder) {
        this.holder = cartItemHolder;
    }

    @Override
    public void onClick(View v) {
        holder.paymentFragment.eventLogger.logEvent("checkout_payment_failed", "");
    }
}
