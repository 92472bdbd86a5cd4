/*
 * Shows the first orders panel and hides the second. The first tab is coloured with
 * title_background_color and the second is reset to defaultTabTextColor.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class MyOrdersTabOneClickListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    MyOrdersTabOneClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // MyOrdersTabTwoClickListener performs the mirror-image steps, so the two handlers must
        // stay in step.
        activity.firstPanel.setVisibility(View.VISIBLE);
        activity.secondPanel.setVisibility(View.GONE);
        activity.firstTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.secondTab.setTextColor(activity.defaultTabTextColor);

    }
}
