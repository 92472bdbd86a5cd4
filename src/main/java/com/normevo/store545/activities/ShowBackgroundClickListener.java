/*
 * On tap, makes the checkout activity's overlay layout visible with a solid white background,
 * replacing any background it had.
 */
package com.normevo.store545.activities;

import android.graphics.Color;
import android.view.View;

class ShowBackgroundClickListener implements View.OnClickListener {

    final AndroidPayCheckoutActivity activity;

    ShowBackgroundClickListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlayLayout.setVisibility(View.VISIBLE);
        activity.overlayLayout.setBackgroundColor(Color.WHITE);
    }
}
