/*
 * Tells the search grid how many columns each position fills. Before the adapter exists, every
 * position gets a single column.
 */
package com.normevo.store545.activities;

import androidx.recyclerview.widget.GridLayoutManager;

class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SearchProductActivity activity;

    SearchSpanSizeLookup(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // footer rows take the full width of the grid
        return (activity.adapter != null && activity.adapter.isFooter(position)) ? activity.layoutManager.getSpanCount() : 1;
    }
}
