/*
 * Reacts to each edit of the product search box. Any change drops the selected filters, sort and
 * collection. Non-empty text clears the current products and switches to the results panel, then
 * resets the page cursor, refreshes results and schedules the activity's search runnable for 600
 * ms later. Empty text brings back the suggestions and the empty-search prompt and sets
 * searchState to 3.
 */
package com.normevo.store545.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mikelau.croperino.R;

class SearchProductTextWatcher implements TextWatcher {

  final SearchProductNewActivity activity;

  SearchProductTextWatcher(SearchProductNewActivity searchProductNewActivity) {
    activity = searchProductNewActivity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Cleared on every change, including when the box becomes empty, so a new query does not carry
    // over the previous refinements.
    activity.selectedFilters = null;
    activity.selectedSort = null;
    activity.selectedCollection = null;
    activity.emptySearchView.setVisibility(View.INVISIBLE);
    // count > 0 covers inserted characters, and s.length() > 0 covers deletions that still leave
    // text; for example, deleting one of three letters gives count 0 and length 2.
    if (count > 0 || s.length() > 0) {
      activity.productList.clear();
      activity.resultsLayout.setVisibility(View.VISIBLE);
      activity.suggestionsLayout.setVisibility(View.GONE);
      activity.resultsContainer.setVisibility(View.VISIBLE);
      activity.headingTextView.setText(activity.getString(R.string.search_product_results) + " " + '"'
          + activity.searchEditText.getText().toString().trim() + '"');
      // Debounce: restart the delayed search on every keystroke
      activity.searchHandler.removeCallbacks(activity.searchRunnable);
      activity.searchProgress.setVisibility(View.VISIBLE);
      // The cursor is reset before refreshResults, so results for the new text start from an empty
      // cursor.
      activity.pageCursor = "";
      activity.refreshResults();
      // Each keystroke removes the previously posted runnable first, so typing five letters
      // quickly runs it once, 600 ms after the fifth.
      activity.searchHandler.postDelayed(activity.searchRunnable, 600);
      activity.noResultsView.setVisibility(View.GONE);
      activity.emptySearchView.setVisibility(View.INVISIBLE);
    } else {
      // The progress view is hidden only if it is showing, so clearing the box also hides a
      // pending search's spinner.
      if (activity.searchProgress.getVisibility() == View.VISIBLE) {
        activity.searchProgress.setVisibility(View.GONE);
      }
      activity.resultsLayout.setVisibility(View.GONE);
      activity.suggestionsLayout.setVisibility(View.VISIBLE);
      activity.headingTextView.setText(activity.getResources().getString(R.string.search_for_products));
      activity.noResultsView.setVisibility(View.GONE);
      activity.emptySearchView.setVisibility(View.VISIBLE);
      activity.searchState = 3;
    }
  }
}
