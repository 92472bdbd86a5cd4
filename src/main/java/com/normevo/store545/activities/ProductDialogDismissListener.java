/*
 * Handles a dialog button by dismissing the dialog; onClick does not use the stored product
 * details activity.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ProductDialogDismissListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDialogDismissListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
