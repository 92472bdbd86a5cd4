/*
 * Click handler for the previous arrow that moves the pager to the page before the position
 * captured when that page was selected.
 */
package com.normevo.store545.activities;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final FullScreenPageChangeListener parent;
    final int position;

    PreviousPageClickListener(FullScreenPageChangeListener parent, int pos) {
        this.parent = parent;
        this.position = pos;
    }

    @Override
    public void onClick(View arg0) {
        // With pos 2 it scrolls to 1; the arrow is hidden on page 0.
        parent.activity.viewPager.setCurrentItem(position - 1, true);
    }
}
