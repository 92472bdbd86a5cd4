/*
 * Click listener that calls resetFilters on the filter screen each time its view is clicked.
 */
package com.normevo.store545.activities;

import android.view.View;

final class FilterResetListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterResetListener(FilterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetFilters();
    }
}
