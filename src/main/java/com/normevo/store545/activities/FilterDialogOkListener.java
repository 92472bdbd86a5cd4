/*
 * When the filter dialog's OK button is pressed, FilterActivity2 returns RESULT_OK with an empty
 * intent to its caller, closes with a slide animation, and then the dialog is dismissed.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class FilterDialogOkListener implements DialogInterface.OnClickListener {
    final FilterActivity2 activity;

    FilterDialogOkListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.close_translate_up, R.anim.close_translate_down);
        dialog.dismiss();
    }
}
