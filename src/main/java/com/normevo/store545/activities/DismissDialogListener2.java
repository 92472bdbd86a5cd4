/*
 * A dialog button listener that only dismisses the dialog it belongs to. The click does not use
 * the activity reference it holds.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    DismissDialogListener2(ProductDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
