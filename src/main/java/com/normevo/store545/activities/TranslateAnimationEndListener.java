/*
 * Animation listener that, when the current animation ends, starts a fresh translate animation
 * from the holder on the first view and restarts secondViewAnimation on the second.
 */
package com.normevo.store545.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TranslateAnimationEndListener implements Animation.AnimationListener {

    final AnimatedBannerHolder holder;

    TranslateAnimationEndListener(AnimatedBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A new animation object is built each cycle through createTranslateAnimation, while the
        // second view reuses one stored animation.
        TranslateAnimation trans = holder.createTranslateAnimation();
        holder.firstAnimatedView.startAnimation(trans);        
        holder.secondAnimatedView.startAnimation(holder.secondViewAnimation);
        
    }
}
