/*
 * Click listener that calls retry on the owning checkout fragment each time its view is tapped.
 */
package com.normevo.store545.listeners;

import android.view.View;

class RetryClickListener4 implements View.OnClickListener {
    final CheckoutFragment2 owner;

    RetryClickListener4(CheckoutFragment2 checkoutFragment2) {
        this.owner = checkoutFragment2;
    }

    @Override
    public void onClick(View view) {
        this.owner.retry();
    }
}
