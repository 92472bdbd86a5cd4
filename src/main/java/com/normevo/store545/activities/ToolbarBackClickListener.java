/*
 * Toolbar navigation click handler that forwards to the activity's onBackPressed, so it acts the
 * same as the system back button.
 */
package com.normevo.store545.activities;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final BaseActivity toolbarActivity;

    ToolbarBackClickListener(BaseActivity toolbarActivity) {
        this.toolbarActivity = toolbarActivity;
    }

    @Override
    public void onClick(View v) {
        toolbarActivity.onBackPressed();
    }
}
