/*
 * Chains the banner circle animation: when DensityAnimationRunner's slide-up ends,
 * RevealAnimationRunner is posted with this listener after a 100 ms delay.
 */
package com.normevo.store545.activities;

import android.os.Handler;
import android.view.animation.Animation;

class BounceAnimationListener implements Animation.AnimationListener {

    final DensityAnimationRunner runner;

    BounceAnimationListener(DensityAnimationRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // new Handler() binds to the looper of the thread that delivers the animation callback.
        Handler h = new Handler();
        h.postDelayed(new RevealAnimationRunner(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
