/*
 * Click handler for a suggested keyword in SearchProductNewActivity. If the keyword differs from
 * the search box text, ignoring case, it puts the keyword in the box and logs the click. When
 * online it then runs prepareSearch and then performSearch; when offline it shows the
 * check-internet message instead. Tapping the keyword that is already typed does nothing.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import com.normevo.store545.analytics.AnalyticsTracker;

class SearchKeywordItemClickListener implements View.OnClickListener {
    final SearchProductNewActivity.SearchKeywordClickListener listener;
    final String keyword;

    SearchKeywordItemClickListener(SearchProductNewActivity.SearchKeywordClickListener searchKeywordClickListener, String str) {
        this.listener = searchKeywordClickListener;
        this.keyword = str;
    }

    @Override
    public void onClick(View view) {
        // Any exception is swallowed, which can leave the box updated with no search run and no
        // message shown.
        try {
            if (!this.listener.activity.searchEditText.getText().toString().equalsIgnoreCase(this.keyword)) {
                this.listener.activity.searchEditText.setText(this.keyword);
                AnalyticsTracker.log(this.listener.activity.TAG + "Keyword-setOnClickListener" + this.keyword);
                if (this.listener.activity.networkChecker.isConnected()) {
                    // Puts the cursor after the inserted keyword before the search starts.
                    this.listener.activity.searchEditText.setSelection(this.listener.activity.searchEditText.getText().length());
                    this.listener.activity.prepareSearch();
                    this.listener.activity.performSearch();
                    // Returning here skips the offline message below.
                    return;
                }
                this.listener.activity.showMessage(this.listener.activity.getString(R.string.check_internet));
            }
        } catch (Exception e) {
        }
    }
}
