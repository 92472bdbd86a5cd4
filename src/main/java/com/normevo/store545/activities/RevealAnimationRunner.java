/*
 * Runnable started from a bounce animation listener. It shows the overlay and starts a reveal
 * animation, built with argument 200, on the animated view; both are reached through a chain of
 * holders.
 */
package com.normevo.store545.activities;

import android.view.View;

class RevealAnimationRunner implements Runnable {
    final BounceAnimationListener holder;

    RevealAnimationRunner(BounceAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.runner.holder.overlayView.setVisibility(View.VISIBLE);
        // The new animation is stored on the holder field before it starts, so it stays reachable
        // from there.
        holder.runner.holder.revealAnimation = holder.runner.holder.createRevealAnimation(200);
        holder.runner.holder.animatedView.startAnimation(holder.runner.holder.revealAnimation);
        holder.runner.holder.revealAnimation.setAnimationListener(new RevealAnimationListener(this));
    }
}
