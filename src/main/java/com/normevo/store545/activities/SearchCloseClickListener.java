/*
 * Closes the search screen on click. The custom transition takes effect because it is set right
 * after finish.
 */
package com.normevo.store545.activities;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    private final SearchProductNewActivity activity;

    SearchCloseClickListener(final SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(2130772025,
                2130772028);
    }
}
