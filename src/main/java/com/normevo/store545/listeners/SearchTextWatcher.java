/*
 * Drives the search screen as the query changes. Every change first clears the last selected id,
 * key and value.
 */
package com.normevo.store545.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mikelau.croperino.R;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment owner;

    SearchTextWatcher(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        owner.selectedId = null;
        owner.lastSelectedKey = null;
        owner.lastSelectedValue = null;
        owner.emptyStateLayout.setVisibility(View.INVISIBLE);
        // Non-empty text clears the results, shows the results, header and clear button, and
        // labels the status with the trimmed query.
        if (i3 > 0 || charSequence.length() > 0) {
            owner.searchResults.clear();
            owner.resultsLayout.setVisibility(View.VISIBLE);
            owner.searchHeaderLayout.setVisibility(View.VISIBLE);
            owner.clearButton.setVisibility(View.VISIBLE);
            owner.statusText.setText(owner.getString(R.string.showing_thumbnails) + " \"" + owner.searchInput.getText().toString().trim() + "\"");
            // Debounces searching: a pending run is removed and the runnable is posted again 600
            // ms later. Typing "a" and then "b" 300 ms apart therefore runs one search, 600 ms
            // after "b".
            owner.searchHandler.removeCallbacks(owner.searchRunnable);
            owner.progressLayout.setVisibility(View.VISIBLE);
            // Resetting the query and updating at once shows the cleared list while the delayed
            // search is pending.
            owner.searchQuery = "";
            owner.updateSearchResults();
            owner.searchHandler.postDelayed(owner.searchRunnable, 600);
            owner.suggestionLayout.setVisibility(View.GONE);
            owner.emptyStateLayout.setVisibility(View.INVISIBLE);
        } else {
            // Empty text hides the progress and results and shows the recent-searches header and
            // the empty state. The search mode is set to 3 only for search version "search_v1.1",
            // compared case-insensitively.
            if (owner.progressLayout.getVisibility() == View.VISIBLE) {
                owner.progressLayout.setVisibility(View.GONE);
            }
            owner.resultsLayout.setVisibility(View.GONE);

            owner.searchHeaderLayout.setVisibility(View.VISIBLE);
            owner.clearButton.setVisibility(View.GONE);
            owner.statusText.setText(owner.getResources().getString(R.string.recent_searches));
            if (!TextUtils.isEmpty(owner.searchVersion) && owner.searchVersion.equalsIgnoreCase("search_v1.1")) {
                owner.searchMode = 3;
            }
            owner.suggestionLayout.setVisibility(View.GONE);
            owner.emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
