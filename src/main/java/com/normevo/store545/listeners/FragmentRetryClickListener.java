/*
 * A click handler that calls the cart adapter's retry method on each tap, without checking
 * connectivity itself.
 */
package com.normevo.store545.listeners;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {

    final CartAdapter fragment;

    FragmentRetryClickListener(CartAdapter cartFragment2) {
        this.fragment = cartFragment2;
    }

    @Override
    public void onClick(View v) {
        fragment.retry();
    }
}
