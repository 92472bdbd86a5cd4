package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;

import java.util.TimerTask;

class LiveStreamingHideTask extends TimerTask
{
    final LiveStreamingActivity activity;

    LiveStreamingHideTask(LiveStreamingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Live streams with a URL refresh the viewer count; other streams hide the count layout, on
     * the UI thread, as timer threads must not touch views. Offline, nothing happens.
     */
    @Override
    public void run()
    {
        try
        {
            if (this.activity.connectionDetector.isConnected())
            {
                if (!TextUtils.isEmpty(this.activity.streamUrl))
                {
                    if (this.activity.isLive)
                    {
                        this.activity.runOnUiThread(this.activity::updateViewerCount);
                        return;
                    }
                    this.activity.runOnUiThread(() -> this.activity.viewerCountLayout.setVisibility(View.GONE));
                }
            }
            return;
        }
        catch (Exception localException) {}
    }
}
