/*
 * Timer task that hands its work to LiveStreamingUiRunnable through runOnUiThread, because the
 * runnable changes views and TimerTask callbacks run on the timer's background thread.
 */
package com.normevo.store545.activities;

import java.util.TimerTask;

class LiveStreamingUpdateTask extends TimerTask
{
    final LiveStreamingActivity activity;

    LiveStreamingUpdateTask(LiveStreamingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            this.activity.runOnUiThread(new LiveStreamingUiRunnable(this));
            return;
        }
        catch (Exception localException)
        {
            localException.getMessage();
        }
    }
}
