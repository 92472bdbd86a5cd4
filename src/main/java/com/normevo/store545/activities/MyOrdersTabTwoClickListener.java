/*
 * Shows the second orders panel and hides the first. The second tab is coloured with
 * title_background_color and the first is reset to defaultTabTextColor.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

class MyOrdersTabTwoClickListener implements View.OnClickListener {

    final MyOrdersActivity activity;

    MyOrdersTabTwoClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // MyOrdersTabOneClickListener performs the mirror-image steps, so the two handlers must
        // stay in step.
        activity.firstPanel.setVisibility(View.GONE);
        activity.secondPanel.setVisibility(View.VISIBLE);
        activity.secondTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.firstTab.setTextColor(activity.defaultTabTextColor);

    }
}
