/*
 * Retries a failed cart item update with the index and value captured when the listener was made.
 * Without a network connection it shows a check-internet message instead.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

class RetryOnClickListener implements View.OnClickListener {
    final CartAdapter host;
    final int index;
    final String value;

    RetryOnClickListener(CartAdapter host, int index, String value) {
        this.host = host;
        this.index = index;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The connection is checked at click time, so a retry is attempted only while the device
        // is online.
        if(this.host.networkChecker.isConnected()) {
            this.host.updateCartItem(this.index, this.value);
        } else {
            host.showMessage(host.getString(R.string.check_internet));
        }

    }
}
