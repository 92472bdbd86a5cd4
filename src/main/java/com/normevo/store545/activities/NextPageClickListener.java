/*
 * Click handler for the next arrow that moves the pager to the page after the position captured
 * when that page was selected.
 */
package com.normevo.store545.activities;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final FullScreenPageChangeListener parent;
    final int position;

    NextPageClickListener(FullScreenPageChangeListener parent, int pos) {
        this.parent = parent;
        this.position = pos;
    }

    @Override
    public void onClick(View arg0) {
        // With pos 2 it scrolls to 3; the arrow is hidden on the last page.
        parent.activity.viewPager.setCurrentItem(position + 1, true);
    }
}
