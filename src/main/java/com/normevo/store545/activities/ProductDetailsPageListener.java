/*
 * Page-change listener for ProductDetailsActivity's media pager. When a page is selected and media
 * playback is enabled, it pauses the video or YouTube player on the page being left, found through
 * activity.currentImagePosition. One second later it runs a VideoPlayRunnable with the image list
 * and the new index. Only after that does it store the new index in currentImagePosition, so while
 * the pause runs the field still points at the previous page.
 */
package com.normevo.store545.activities;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.normevo.store545.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ImageInfo;

class ProductDetailsPageListener implements ViewPager.OnPageChangeListener {
    final ProductDetailsActivity activity;

    ProductDetailsPageListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(final int currentIndex) {
        try {
            if (activity.isMediaPlaybackEnabled) {
                final ArrayList<ImageInfo> imageInfoList = activity.productModel.getImageInfoList();
                if (imageInfoList != null && imageInfoList.size() > 0) {
                    // Pause the media on the page being left before switching
                    try {
                    // currentImagePosition still holds the page being left at this point.
                    ImageInfo imageInfo = imageInfoList.get(activity.currentImagePosition);
                    // Types are compared exactly; any other type leaves nothing to pause.
                    if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("video")) {
                        BetterVideoPlayer bVpayer = (BetterVideoPlayer) activity.getPageView(activity.currentImagePosition).findViewById(R.id.video_product_details);
                        bVpayer.pause();
                    } else if (!TextUtils.isEmpty(imageInfo.getType()) && imageInfo.getType().equals("youtube")) {
                        // Skips pausing when the map is null or has no player for that index.
                        if (activity.youtubePlayerViews != null && activity.youtubePlayerViews.containsKey(activity.currentImagePosition)) {
                            com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youtubeplayer = activity.youtubePlayerViews.get(activity.currentImagePosition).a;
                            if (youtubeplayer != null) {
                                youtubeplayer.pause();
                            }
                        }
                    }
                    } catch (Exception e) {
                        // Catching here keeps a failed pause from stopping the delayed playback
                        // below.
                        Log.e("ProductDetailsPageListener", "Failed to pause media of previous page", e);
                    }
                    // The no-argument Handler posts to the calling thread's looper, which is the
                    // UI thread for pager callbacks.
                    new Handler().postDelayed(new VideoPlayRunnable(this,imageInfoList, currentIndex), 1000);
                }
            }
        } catch (Exception e) {
            Log.e("ProductDetailsPageListener", "Failed to handle page selection", e);
        }
        // Outside both try blocks, so the position is updated even when playback is disabled or
        // handling threw.
        activity.currentImagePosition = currentIndex;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
