/*
 * Dialog button handler that clears every chosen filter through resetFilters and then dismisses
 * the dialog, leaving the filter screen open.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class FilterDismissClickListener implements DialogInterface.OnClickListener {

    final FilterActivity3 activity;

    FilterDismissClickListener(FilterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetFilters();
        dialog.dismiss();
    }
}
