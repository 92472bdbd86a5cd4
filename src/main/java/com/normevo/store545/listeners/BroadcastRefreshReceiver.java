/*
 * Re-checks the login state of ProfileFragment2 whenever a broadcast it is registered for arrives.
 * It ignores the intent's action and extras.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastRefreshReceiver extends BroadcastReceiver{
    final ProfileFragment2 host;

    BroadcastRefreshReceiver(ProfileFragment2 profileFragment2) {
        this.host = profileFragment2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.checkLoginStatus();
    }
}
