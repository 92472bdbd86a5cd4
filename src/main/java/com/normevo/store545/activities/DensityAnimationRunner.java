/*
 * Lowers the three banner circles by an amount that depends on screen density. It then slides
 * their container up and hands the end of that slide to BounceAnimationListener.
 */
package com.normevo.store545.activities;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mikelau.croperino.R;

class DensityAnimationRunner implements Runnable {
    final AnimatedBannerHolder holder;
    final String densityName;

    DensityAnimationRunner(AnimatedBannerHolder holder, String densityName) {
        this.holder = holder;
        this.densityName = densityName;
    }

    @Override
    public void run() {
        // Density names match case-insensitively, and translationY is in pixels. XHDPI gives 130,
        // HDPI gives 30, XXHDPI gives 240 and the Not perfect density label gives 330. Any other
        // name leaves the circles where they are but still runs the slide-up.
        if (densityName.equalsIgnoreCase("XHDPI")) {
            holder.circleOne.animate().translationY(130);
            holder.circleTwo.animate().translationY(130);
            holder.circleThree.animate().translationY(130);
        } else if (densityName.equalsIgnoreCase("HDPI")) {
            holder.circleOne.animate().translationY(30);
            holder.circleTwo.animate().translationY(30);
            holder.circleThree.animate().translationY(30);
        } else if (densityName.equalsIgnoreCase("XXHDPI")) {
            holder.circleOne.animate().translationY(240);
            holder.circleTwo.animate().translationY(240);
            holder.circleThree.animate().translationY(240);
        } else if (densityName.equalsIgnoreCase("Not perfect density")) {
            holder.circleOne.animate().translationY(330);
            holder.circleTwo.animate().translationY(330);
            holder.circleThree.animate().translationY(330);
        }
        Animation upAnim = AnimationUtils.loadAnimation(holder.getApplicationContext(), R.anim.slide_up_hundred_up);
        holder.circleContainer.startAnimation(upAnim);
        Animation animation = AnimationUtils.loadAnimation(holder.getApplicationContext(), R.anim.bounce_circle);
        // The listener is attached to upAnim, so its onAnimationEnd is what triggers the next
        // stage of the sequence.
        upAnim.setAnimationListener(new BounceAnimationListener(this));
    }
}
