/*
 * Handles a view click by dismissing the dialog passed to the constructor.
 */
package com.normevo.store545.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(CardDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
