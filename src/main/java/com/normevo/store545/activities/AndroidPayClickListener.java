/*
 * Click listener bound to an AndroidPayCheckoutActivity whose onClick body runs no code when the
 * view is tapped.
 */
package com.normevo.store545.activities;

import android.view.View;

class AndroidPayClickListener implements View.OnClickListener {

    final AndroidPayCheckoutActivity activity;

    AndroidPayClickListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
