/*
 * Handles the keyboard search action in the search field: it reruns the search over the loaded
 * product list, then hides the soft keyboard.
 */
package com.normevo.store545.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

    final SearchProductActivity activity;

    SearchEditorActionListener2(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        // Returning true consumes the search action; any other action returns false, so the field
        // handles it normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With no loaded products the search is skipped, but the keyboard is still hidden.
            if (activity.productList != null && activity.productList.size() > 0) {
                activity.searchProducts(activity.productList,
                        activity.searchParams);
            }
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    activity.searchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            return true;
        }

        return false;
    }
}
