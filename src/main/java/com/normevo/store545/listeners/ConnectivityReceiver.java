/*
 * Forwards each received broadcast to CartAdapter.onNetworkChanged without reading the intent, so
 * the registration filter alone decides which events trigger it.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final CartAdapter owner;

    ConnectivityReceiver(CartAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onNetworkChanged();
    }

}
