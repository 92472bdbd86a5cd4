/*
 * Resets the filters on FilterActivity2, then has its filter adapter redraw to show the reset
 * state.
 */
package com.normevo.store545.activities;

import android.view.View;

class FilterRefreshClickListener implements View.OnClickListener {
    private final FilterActivity2 activity;

    FilterRefreshClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.resetFilters();
        // The adapter may not exist yet. The reset still happens then, and only the redraw is
        // skipped.
        if (this.activity.filterAdapter != null) {
            this.activity.filterAdapter.notifyDataSetChanged();
        }
    }
}
