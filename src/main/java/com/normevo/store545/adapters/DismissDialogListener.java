/*
 * Handles a dialog button by dismissing the dialog; onClick does not use the stored adapter.
 */
package com.normevo.store545.adapters;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ProductsAdapter owner;

    DismissDialogListener(ProductsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
