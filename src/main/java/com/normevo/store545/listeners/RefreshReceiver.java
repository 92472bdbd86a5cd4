/*
 * Broadcast receiver that calls refresh on its CartAdapter for every intent it gets, whatever the
 * intent's action or extras.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final CartAdapter fragment;

    RefreshReceiver(CartAdapter cartFragment2) {
        fragment = cartFragment2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refresh();
    }
}
