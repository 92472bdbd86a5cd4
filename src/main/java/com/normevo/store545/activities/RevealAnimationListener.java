package com.normevo.store545.activities;

import android.view.animation.Animation;

/**
 * The end of the intro's reveal (started by RevealAnimationRunner): the holder shows the entry.
 */
class RevealAnimationListener implements Animation.AnimationListener {
    final RevealAnimationRunner runner;

    RevealAnimationListener(RevealAnimationRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        runner.holder.runner.holder.onRevealFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
