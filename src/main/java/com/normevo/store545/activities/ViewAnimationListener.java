/*
 * Chains two animations on the banner holder. When the first ends, it hides the overlay view and
 * starts the animation passed at construction on the content view.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {
    final AnimatedBannerHolder activity;
    final Animation animation;

    ViewAnimationListener(AnimatedBannerHolder activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        activity.overlayView.setVisibility(View.GONE);
        // Starts the stored animation, not the callback's parameter, which is the one that just
        // finished.
        activity.contentView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
