/*
 * Toolbar click handler that calls toggleToolbar with true on the owning activity, where the
 * toggle logic lives.
 */
package com.normevo.store545.activities;

import android.view.View;

class ToolbarToggleClickListener implements View.OnClickListener {

    final BaseActivity toolbarActivity;

    ToolbarToggleClickListener(BaseActivity toolbarActivity) {
        this.toolbarActivity = toolbarActivity;
    }

    @Override
    public void onClick(View v) {
        toolbarActivity.toggleToolbar(true);
    }
}
