/*
 * Timer task that refreshes the live-stream comments only when the device is online and at least
 * one comment is already loaded. Any exception is swallowed, so it cannot escape into the Timer
 * thread.
 */
package com.normevo.store545.activities;

import java.util.TimerTask;

class LiveStreamingRefreshTask extends TimerTask
{
    final LiveStreamingActivity activity;

    LiveStreamingRefreshTask(LiveStreamingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            if ((this.activity.connectionDetector.isConnected()) && (this.activity.comments.size() > 0)) {
                this.activity.refreshComments();
            }
            return;
        }
        catch (Exception localException) {}
    }
}
