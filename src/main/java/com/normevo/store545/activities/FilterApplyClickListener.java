/*
 * Click handler that passes a tap straight to FilterActivity2.applyFilters, with no checks of its
 * own.
 */
package com.normevo.store545.activities;

import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {
    private final FilterActivity2 activity;

    FilterApplyClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.applyFilters();
    }
}
