/*
 * Click listener that calls submitFilters on the filter screen each time its view is clicked.
 */
package com.normevo.store545.activities;

import android.view.View;

final class FilterSubmitListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterSubmitListener(FilterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFilters();
    }
}
