/*
 * When the inline product video is clicked, opens the video library's full-screen activity. It
 * passes the video URL and the inline player's current position under the keys "url" and
 * "position", then pauses the inline player.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.halilibo.bvpkotlin.activity.FullscreenActivity;

import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.ImageInfo;

class ProductVideoFullscreenListener implements ItemClickListener {
  final ProductDetailsActivity.ProductImagePagerAdapter adapter;
  final ImageInfo imageInfo;
  final BetterVideoPlayer videoPlayer;

  ProductVideoFullscreenListener(ProductDetailsActivity.ProductImagePagerAdapter adapter, ImageInfo imageInfo, BetterVideoPlayer videoPlayer) {
    this.adapter = adapter;
    this.imageInfo = imageInfo;
    this.videoPlayer = videoPlayer;
  }

    @Override
    public void onItemClick(View v, int position) {
      Intent fullscreenIntent = new Intent(adapter.activity, FullscreenActivity.class);
      fullscreenIntent.putExtra("url", imageInfo.getVideoUrl());
      // The position is read before the pause, so it records where the inline video was at the
      // moment of the tap.
      fullscreenIntent.putExtra("position", videoPlayer.getCurrentPosition());
      adapter.activity.startActivity(fullscreenIntent);
      // Pausing keeps the inline player from carrying on behind the full-screen activity.
      videoPlayer.pause();
    }
}
