/*
 * Retries the live stream from its error view. When the network is up it hides that view and
 * restarts streaming; otherwise it shows the no-internet message and leaves the error view
 * visible.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingRetryClickListener implements View.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamingRetryClickListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.networkUtil.isConnected()) {
            activity.errorView.setVisibility(View.GONE);
            activity.startStreaming();
        } else {
            activity.showMessage(activity.getString(R.string.internet_unavailble));
        }
    }
}
