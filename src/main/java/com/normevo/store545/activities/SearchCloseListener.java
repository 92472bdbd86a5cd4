/*
 * Closes the search screen on click by finishing SearchProductActivity and then overriding the
 * pending transition with two fixed resource ids.
 */
package com.normevo.store545.activities;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchCloseListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(2130772025, 2130772028);
    }
}
