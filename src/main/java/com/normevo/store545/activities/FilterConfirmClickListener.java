/*
 * Dialog button handler that closes the filter screen with RESULT_OK and an empty result intent,
 * plays the slide-to-bottom exit animation and dismisses the dialog.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.normevo.store545.R;

class FilterConfirmClickListener implements DialogInterface.OnClickListener{

    final FilterActivity3 activity;

    FilterConfirmClickListener(FilterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent returnIntent = new Intent();
        // The result intent carries no extras, so the caller learns only that filters were
        // confirmed.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        activity.overridePendingTransition(R.anim.plapps_slide_from_bottom,
                R.anim.plapps_slide_to_bottom);
        dialog.dismiss();
    }
}
