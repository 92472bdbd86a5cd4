/*
 * Puts SearchFragment back in its empty state: it resets the search, clears the query text, swaps
 * the clear button back to the search icon and hides the results, header, no-results and
 * suggestion views.
 */
package com.normevo.store545.listeners;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    ClearSearchClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        // The search is reset before the text is cleared, and every result-related view is hidden
        // afterwards, whatever was showing before.
        fragment.resetSearch();
        fragment.searchEditText.setText("");
        fragment.clearSearchButton.setVisibility(View.GONE);
        fragment.searchIcon.setVisibility(View.VISIBLE);
        fragment.resultsList.setVisibility(View.GONE);
        fragment.resultsHeader.setVisibility(View.GONE);
        fragment.noResultsLayout.setVisibility(View.GONE);
        fragment.suggestionsLayout.setVisibility(View.GONE);

    }
}
