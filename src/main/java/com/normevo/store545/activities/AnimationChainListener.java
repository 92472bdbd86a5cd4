/*
 * When the animation it listens to ends, it makes the holder's animatedView visible and starts a
 * second stored animation on it, chaining two animations; start and repeat events are ignored.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.view.animation.Animation;

class AnimationChainListener implements Animation.AnimationListener {
    final AnimatedBannerHolder owner;
    /**
     * The animation to run next, not the finished one passed into the callbacks.
     */
    final Animation animation;

    AnimationChainListener(AnimatedBannerHolder ownerHolder, Animation animation) {
        this.owner = ownerHolder;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animatedView.setVisibility(View.VISIBLE);
        owner.animatedView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
