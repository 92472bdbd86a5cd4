/*
 * Filters the filter screen's value list as the search text changes and reports each change as
 * handled. Submit returns false, so the search view keeps its default submit behavior.
 */
package com.normevo.store545.activities;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final FilterActivity2 activity;

    SearchQueryListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            activity.valuesAdapter.filter(newText);
        } catch (Exception ignore) {
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
