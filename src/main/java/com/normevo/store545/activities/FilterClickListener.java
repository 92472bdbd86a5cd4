/*
 * Click listener bound to the filter screen. Its onClick is empty, so clicks on its view have no
 * effect.
 */
package com.normevo.store545.activities;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterClickListener(FilterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
