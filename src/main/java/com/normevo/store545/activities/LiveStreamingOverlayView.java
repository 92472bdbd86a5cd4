/*
 * Overlay view for the live-streaming screen. Its hideOverlay shows the main content again and
 * animates the overlay out of view.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class LiveStreamingOverlayView extends LiveStreamingActivity.BaseOverlayView {

    final LiveStreamingActivity.ProductGridAdapter adapter;

    LiveStreamingOverlayView(LiveStreamingActivity.ProductGridAdapter adapter, Context context) {
        // The qualified super call is required because BaseOverlayView is an inner class of
        // LiveStreamingActivity, so it is bound to the adapter's activity instance.
        adapter.liveStreamingActivity.super(context);
        this.adapter = adapter;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void hideOverlay() {
        adapter.liveStreamingActivity.contentLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(adapter.liveStreamingActivity.getApplicationContext(), 2130772030);
        // A fixed 200 ms duration overrides whatever duration the animation resource declares; the
        // overlay is set to GONE right after the animation starts.
        animation.setDuration(200);
        adapter.liveStreamingActivity.overlayLayout.startAnimation(animation);
        adapter.liveStreamingActivity.overlayLayout.setVisibility(View.GONE);
    }
}
