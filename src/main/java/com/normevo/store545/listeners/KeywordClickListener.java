/*
 * Click handler for a suggested keyword in SearchFragment's category adapter. It puts the keyword
 * in the search box and, when online, runs the search and refreshes the results.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

class KeywordClickListener implements View.OnClickListener
{
    final SearchFragment.CategoryAdapter owner;
    final String keyword;

    KeywordClickListener(SearchFragment.CategoryAdapter owner, String keyword)
    {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v)
    {
        try
        {

            // Tapping the keyword already in the box, ignoring case, does nothing, so the same
            // search is not repeated.
            if(!owner.searchFragment.searchInput.getText().toString().equalsIgnoreCase(keyword)) {
            owner.searchFragment.searchInput.setText(keyword);
            //Send tracking
            AnalyticsTracker.log(owner.searchFragment.screenName + "Keyword-setOnClickListener" + keyword);
            //Check for internet
            if (owner.searchFragment.networkHelper.isConnected()) {
                // The cursor moves to the end of the new text before the search runs.
                owner.searchFragment.searchInput.setSelection(owner.searchFragment.searchInput.getText().length());
                owner.searchFragment.performSearch();
                owner.searchFragment.refreshResults();
            } else {
                // When offline, the keyword stays in the box but no search runs.
                owner.searchFragment.showToast(owner.searchFragment.getString(R.string.check_internet));
            }

        }

        }
        catch (Exception ignored){}
    }
}
