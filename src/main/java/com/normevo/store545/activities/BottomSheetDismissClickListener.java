/*
 * Closes a product-details bottom sheet on click. It dismisses the sheet only while it is showing,
 * and any exception from the dismiss is swallowed.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetDismissClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;
    final BottomSheetDialog sheet;

    BottomSheetDismissClickListener(ProductDetailsActivity activity, BottomSheetDialog sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {

        try {
            if(sheet.isShowing()) {
                sheet.dismiss();
            }
        } catch(Exception e) {

        }
    }
}
