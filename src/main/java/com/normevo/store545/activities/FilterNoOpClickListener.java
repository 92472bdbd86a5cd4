/*
 * Click handler whose onClick is empty; the stored filter activity reference is never read.
 */
package com.normevo.store545.activities;

import android.view.View;

class FilterNoOpClickListener implements View.OnClickListener {

    final FilterActivity2 activity;

    FilterNoOpClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
