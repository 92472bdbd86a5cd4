/*
 * Reveals a banner's image, title and subtitle once the animation this listener is attached to
 * ends, starting one given animation on each view.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {
    final Animation animation1;
    final Animation animation2;
    final Animation animation3;
    final AnimatedBannerHolder host;

    /**
     * The three animations map in order to the image, the title and the subtitle.
     */
    ChainedAnimationListener(AnimatedBannerHolder host, Animation animation1, Animation animation2, Animation animation3) {
        this.host = host;
        this.animation1 = animation1;
        this.animation2 = animation2;
        this.animation3 = animation3;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each view is made visible just before its own animation starts; all three start in the
        // same call and so play together.
        host.bannerImage.setVisibility(View.VISIBLE);
        host.bannerImage.startAnimation(animation1);
        host.titleText.setVisibility(View.VISIBLE);
        host.titleText.startAnimation(animation2);
        host.subtitleText.setVisibility(View.VISIBLE);
        host.subtitleText.startAnimation(animation3);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
