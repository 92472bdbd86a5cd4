/*
 * Click handler that jumps the full-screen pager to index 1, the second page, with a smooth scroll
 * animation.
 */
package com.normevo.store545.activities;

import android.view.View;

class FullScreenSecondPageClickListener implements View.OnClickListener {

    final ProductFullScreenActivity activity;

    FullScreenSecondPageClickListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.viewPager.setCurrentItem(1, true);
    }
}
