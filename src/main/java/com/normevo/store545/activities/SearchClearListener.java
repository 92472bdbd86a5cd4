package com.normevo.store545.activities;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchClearListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Empties the query; the clear button is swapped back for the search icon.
     */
    @Override
    public void onClick(View view) {
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
