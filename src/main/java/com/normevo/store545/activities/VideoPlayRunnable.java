/*
 * Starts playback for the media item at one position on the product page. A video item starts the
 * BetterVideoPlayer in that item's view, and a youtube item loads the player stored for that
 * position.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.mikelau.croperino.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ImageInfo;

class VideoPlayRunnable implements Runnable {

    final ProductDetailsPageListener listener;
    final ArrayList<ImageInfo> userImages;
    final int position;

    VideoPlayRunnable(ProductDetailsPageListener listener, ArrayList<ImageInfo> userImages, int position) {
        this.listener = listener;
        this.userImages = userImages;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // position indexes userImages, getItemView and the youtubePlayers map alike. An
            // out-of-range index or a missing view throws and is swallowed by the catch.
            ImageInfo imageInfo = userImages.get(position);
            if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video")) {
                BetterVideoPlayer bvp = listener.activity.getItemView(position).findViewById(R.id.video_product_details);
                bvp.start();
            } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube")) {
                // Youtube items with no stored entry for their position, or whose a field is null,
                // are skipped. Types other than video and youtube are ignored.
                if (listener.activity.youtubePlayers != null && listener.activity.youtubePlayers.containsKey(position)) {
                    YouTubePlayerItem youTubeItem = listener.activity.youtubePlayers.get(position);
                    if (youTubeItem.a != null) {
                        com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils.loadOrCueVideo(youTubeItem.a, listener.activity.getLifecycle(), imageInfo.getVideoUrl(), youTubeItem.b);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
