/*
 * Makes the holder's banner animation loop by starting it again on the banner view every time it
 * ends.
 */
package com.normevo.store545.activities;

import android.view.animation.Animation;

class AnimationRestartListener implements Animation.AnimationListener{
  final AnimatedBannerHolder holder;

  AnimationRestartListener(AnimatedBannerHolder animatedBannerHolder) {
    holder = animatedBannerHolder;
  }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reuses the same animation object and view, so the loop continues until something else
        // stops it.
        holder.bannerView.startAnimation(holder.bannerAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
