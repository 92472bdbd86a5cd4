/*
 * Click listener for a search-results row that takes no action on click; it only keeps a reference
 * to its owning inner class.
 */
package com.normevo.store545.activities;

import android.view.View;

class SearchProductClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchProductInner owner;
    SearchProductClickListener(SearchProductActivity.SearchProductInner this$searchProductInner) {
        this.owner = this$searchProductInner;
    }

    @Override
    public void onClick(View view) {
    }
}
