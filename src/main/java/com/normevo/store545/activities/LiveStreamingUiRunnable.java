/*
 * Runs on the UI thread for LiveStreamingUpdateTask. When online, it loads the stream details and
 * shows the stream views. When offline, it switches the screen to an offline message state.
 */
package com.normevo.store545.activities;

import android.text.Html;
import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingUiRunnable implements Runnable
{
    final LiveStreamingUpdateTask task;

    LiveStreamingUiRunnable(LiveStreamingUpdateTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (this.task.activity.connectionDetector.isConnected())
        {
            this.task.activity.loadStreamDetails();
            this.task.activity.showStreamViews();
            return;
        }
        // In the offline branch, the title comes from the live_streaming string and the loading
        // view is hidden. The no-internet image and text are shown, and both the stream layout and
        // the player view are hidden.
        this.task.activity.setToolbarTitle(Html.fromHtml(this.task.activity.getString(R.string.live_streaming)));
        this.task.activity.offlineLayout.setVisibility(View.VISIBLE);
        this.task.activity.messageLayout.setVisibility(View.VISIBLE);
        this.task.activity.loadingView.setVisibility(View.GONE);
        this.task.activity.messageImage.setVisibility(View.VISIBLE);
        this.task.activity.messageText.setText(this.task.activity.getString(R.string.internet_unavailble));
        this.task.activity.streamLayout.setVisibility(View.GONE);
        this.task.activity.playerView.setVisibility(View.GONE);
    }
}
