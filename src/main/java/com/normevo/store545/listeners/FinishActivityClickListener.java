/*
 * Closes the activity that hosts a SearchFragment and animates the exit so the screen slides to
 * the bottom.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.R;

class FinishActivityClickListener implements View.OnClickListener {
    final SearchFragment activity;

    FinishActivityClickListener(SearchFragment activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.activity.finish();
        // overridePendingTransition must follow finish() to set the animation of this exit.
        activity.activity.overridePendingTransition(R.anim.no_animation_enter, R.anim.plapps_slide_to_bottom);
    }
}
