/*
 * Click handler that opens the sort options of FilterActivity2 through openSortOptions.
 */
package com.normevo.store545.activities;

import android.view.View;

class FilterSortClickListener implements View.OnClickListener {
    private final FilterActivity2 activity;

    FilterSortClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.openSortOptions();
    }
}
