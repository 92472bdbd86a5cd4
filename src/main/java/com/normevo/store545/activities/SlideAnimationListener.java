/*
 * Chains slides of the banner holder's animated view. The view is made visible when an animation
 * starts, and when one ends, a fresh TranslateAnimation built by the holder is started on the same
 * view.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideAnimationListener implements Animation.AnimationListener {
   final AnimatedBannerHolder host;
    SlideAnimationListener(AnimatedBannerHolder holder){
        this.host = holder;
    }
    @Override
    public void onAnimationStart(Animation animation)
    {
        host.animatedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // A new animation object is built at each end instead of restarting the finished one.
        TranslateAnimation anim = host.createTranslateAnimation();

        host.animatedView.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation){

    }
}
