/*
 * Toolbar click handler that delegates to resetToolbar on the owning activity, where all of the
 * reset logic lives.
 */
package com.normevo.store545.activities;

import android.view.View;

class ToolbarResetClickListener implements View.OnClickListener {

    final BaseActivity toolbarActivity;

    ToolbarResetClickListener(BaseActivity toolbarActivity) {
        this.toolbarActivity = toolbarActivity;
    }

    @Override
    public void onClick(View v) {
        toolbarActivity.resetToolbar();
    }
}
