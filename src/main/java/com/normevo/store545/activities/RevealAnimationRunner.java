package com.normevo.store545.activities;

import android.view.View;

class RevealAnimationRunner implements Runnable {
    final BounceAnimationListener holder;

    RevealAnimationRunner(BounceAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Overlay is shown first so it is visible for the whole reveal.
        holder.owner.revealHost.overlayView.setVisibility(View.VISIBLE);
        holder.owner.revealHost.revealAnimation = holder.owner.revealHost.createRevealAnimation(200);
        holder.owner.revealHost.animatedView.startAnimation(holder.owner.revealHost.revealAnimation);
        // Setting the listener after startAnimation still works, since the animation begins on the
        // next draw.
        holder.owner.revealHost.revealAnimation.setAnimationListener(new RevealAnimationListener(this));
    }
}
