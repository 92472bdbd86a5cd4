/*
 * Dialog button handler for the product details screen that cancels its dialog whichever button is
 * pressed, which also runs any cancel listener the dialog has.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class ProductDetailsDialogCancelListener implements DialogInterface.OnClickListener {
   final ProductDetailsActivity activity;

  ProductDetailsDialogCancelListener(ProductDetailsActivity activity) {
    this.activity = activity;
  }

    @Override public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
    }
}
