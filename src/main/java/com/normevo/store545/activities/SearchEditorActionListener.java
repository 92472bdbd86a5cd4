/*
 * Handles the keyboard's search action on the product search screen. A non-empty query refreshes
 * results only when products are already loaded, and an empty query shows the empty-search view.
 * In both cases the soft keyboard is hidden.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
  final SearchProductNewActivity activity;

  SearchEditorActionListener(SearchProductNewActivity searchProductNewActivity) {
    activity = searchProductNewActivity;
  }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = false;
        // Any other editor action returns false, which leaves it to the default handling.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            if (!(activity.searchEditText.getText().length() == 0)) {
                // With a null or empty product list nothing is refreshed, so pressing search does
                // not start a query on its own.
                if ((activity.productList != null) && (activity.productList.size() > 0)) {
                    activity.refreshResults();
                }
            } else//Text of search box is empty
            {
                activity.emptySearchView.setVisibility(View.VISIBLE);
            }
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Returning true marks the search action as consumed.
            handled = true;
        }
        return handled;
    }
}
