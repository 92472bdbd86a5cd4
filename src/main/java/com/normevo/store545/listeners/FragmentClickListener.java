/*
 * A click handler that asks the checkout fragment to load its checkout on every tap of the view.
 */
package com.normevo.store545.listeners;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final CheckoutFragment fragment;

    FragmentClickListener(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadCheckout();
    }
}
