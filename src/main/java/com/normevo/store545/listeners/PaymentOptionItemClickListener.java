package com.normevo.store545.listeners;

import android.view.View;

/**
 * A tap on a row of the payment options list: hands the row's position to the list's click
 * listener.
 */
class PaymentOptionItemClickListener implements View.OnClickListener {
    final PaymentOptionsFragment.PaymentOptionsAdapter adapter;
    final int position;

    PaymentOptionItemClickListener(PaymentOptionsFragment.PaymentOptionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(v, position);
    }
}
