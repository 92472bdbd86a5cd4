/*
 * Dialog button handler that applies the filters on the owning FilterActivity2 and then closes the
 * dialog.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class FilterDialogDismissListener implements DialogInterface.OnClickListener {
    private final FilterActivity2 activity;

    FilterDialogDismissListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Filters are applied first, so the dialog closes only after applyFilters has returned.
        this.activity.applyFilters();
        dialogInterface.dismiss();
    }
}
