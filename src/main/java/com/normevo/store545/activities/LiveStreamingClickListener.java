/*
 * Opens LiveStreamingActivity from the live-stream banner when the observer's activity reports a
 * connection, using a slide-up transition. When offline, it shows the check-internet message
 * instead.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingClickListener implements View.OnClickListener {
    final LiveStreamingResponseObserver holder;

    LiveStreamingClickListener(LiveStreamingResponseObserver holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.connectionDetector.isConnected()) {
            Intent intent = new Intent(holder.activity.getApplicationContext(), LiveStreamingActivity.class);
            holder.activity.startActivity(intent);
            // The transition is set right after startActivity so that it applies to this launch.
            holder.activity.overridePendingTransition(R.anim.slide_up,R.anim.slide_down);
        } else
            holder.activity.showMessage(holder.activity.getString(R.string.check_internet));
    }
}
