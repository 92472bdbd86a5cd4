/*
 * Sends every click on the attached view straight to the banner holder's onBannerClick, whichever
 * view was tapped.
 */
package com.normevo.store545.activities;

import android.view.View;

class AnimatedBannerClickListener implements View.OnClickListener {
    private final AnimatedBannerHolder target;

    AnimatedBannerClickListener(final AnimatedBannerHolder target) {
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        target.onBannerClick();
    }
}
