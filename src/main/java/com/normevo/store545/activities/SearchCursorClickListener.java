/*
 * Shows the search field's cursor when the attached view is clicked; nothing in this listener
 * hides it again.
 */
package com.normevo.store545.activities;

import android.view.View;

class SearchCursorClickListener implements View.OnClickListener {
    private final SearchProductNewActivity activity;

    SearchCursorClickListener(final SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEditText.setCursorVisible(true);
    }
}
