/*
 * Handles a dialog button after a failed card checkout. It returns RESULT_OK with the
 * checkout-failure flag set to true, finishes the card details activity, and then sets its exit
 * transition.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class CardFailureListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CardFailureListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent retry = new Intent();
        retry.putExtra(activity.getString(R.string.tag_checkout_failure), true);
        // The result must be set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_OK, retry);
        activity.finish();

        activity.overridePendingTransition(2130772027, 2130772026);
    }
}
