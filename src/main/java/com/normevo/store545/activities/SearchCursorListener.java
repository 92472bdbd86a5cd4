/*
 * Shows the text cursor of the search field when the view is clicked, without touching its text.
 */
package com.normevo.store545.activities;

import android.view.View;

final class SearchCursorListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchCursorListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchInput.setCursorVisible(true);
    }
}
