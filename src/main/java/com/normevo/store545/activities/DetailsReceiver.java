/*
 * Forwards the extra_details string from a received broadcast to the owning activity's
 * handleExtraDetails.
 */
package com.normevo.store545.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetailsReceiver extends BroadcastReceiver {
    final BaseActivity owner;

    DetailsReceiver(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts without that extra are ignored, and exceptions from the handler are
            // caught and dropped.
            if (intent.hasExtra("extra_details")) {
                owner.handleExtraDetails(intent.getStringExtra("extra_details"));
            }
        } catch (Exception e2) {
        }
    }

}
