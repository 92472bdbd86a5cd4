/*
 * Tapping the search field makes its cursor visible; nothing else changes.
 */
package com.normevo.store545.listeners;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment owner;

    SearchClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.searchInput.setCursorVisible(true);
    }
}
