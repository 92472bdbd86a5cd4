/*
 * Animation listener that sets the menu's firstView to GONE once the animation ends, so the view
 * leaves the layout only after the hide animation has played. The start and repeat callbacks do
 * nothing.
 */
package com.normevo.store545;

import android.view.View;
import android.view.animation.Animation;

class HideFirstViewAnimationListener implements Animation.AnimationListener {
        final MainMenuTypeThree menu;
        HideFirstViewAnimationListener(MainMenuTypeThree menu){
            this.menu=menu;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.menu.firstView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
