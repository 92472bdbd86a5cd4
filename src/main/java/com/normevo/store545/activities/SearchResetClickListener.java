/*
 * Returns the search screen to its empty state on click. It clears the results and the field, and
 * swaps the clear button for the search icon. It also hides the results, suggestions, no-results
 * and sort-filter layouts.
 */
package com.normevo.store545.activities;

import android.view.View;

class SearchResetClickListener implements View.OnClickListener {
    private final SearchProductNewActivity activity;

    SearchResetClickListener(final SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSearchResults();
        activity.searchEditText.setText("");
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
        activity.searchResultsLayout.setVisibility(View.GONE);
        activity.suggestionsLayout.setVisibility(View.GONE);
        activity.noResultsLayout.setVisibility(View.GONE);
        activity.sortFilterLayout.setVisibility(View.GONE);
    }
}
