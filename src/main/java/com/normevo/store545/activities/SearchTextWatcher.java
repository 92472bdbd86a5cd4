/*
 * Drives the search screen from onTextChanged only. Empty text shows the recent-searches view. Any
 * other text clears the old results and schedules a debounced search on searchHandler.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.normevo.store545.R;

/**
 * Updates the search screen on each text change.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchProductActivity activity;

    SearchTextWatcher(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.currentRequest = null;
        activity.suggestionsLayout.setVisibility(View.INVISIBLE);
        // This branch runs only when the whole text is empty. Deleting part of a query gives a
        // count of 0 but leaves non-empty text, so it goes to the search branch.
        if (count <= 0 && charSequence.length() <= 0) {
            if (activity.progressBar.getVisibility() == 0) {
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.clearButton.setVisibility(View.GONE);
            activity.searchIcon.setVisibility(View.VISIBLE);
            activity.headerText.setText(activity.getResources().getString(R.string.recent_searches));
            activity.emptyLayout.setVisibility(View.GONE);
            activity.suggestionsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.searchResults.clear();
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchIcon.setVisibility(View.GONE);
            activity.headerText.setText(activity.getString(R.string.search_product_results) + " \"" + activity.searchInput.getText().toString().trim() + "\"");
            // Debounce: restart the delayed search on every change
            activity.searchHandler.removeCallbacks(activity.searchRunnable);
            activity.progressBar.setVisibility(View.VISIBLE);
            // The cursor is reset so that the scheduled search starts from an empty page cursor.
            activity.pageCursor = "";
            // If three letters are typed within 600 ms, each change removes and reposts the
            // runnable, so only the last post runs, 600 ms after the final change.
            activity.searchHandler.postDelayed(activity.searchRunnable, 600);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.suggestionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
