/*
 * Expands the product options bottom sheet as soon as its dialog appears, by finding the dialog's
 * design_bottom_sheet view and setting the state on its BottomSheetBehavior.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    final ProductDetailsActivity sheet;

    BottomSheetShowListener2(ProductDetailsActivity productOptionsSheet) {
        this.sheet = productOptionsSheet;
    }

    /**
     * The cast assumes a BottomSheetDialog is passed in; any other dialog type throws
     * ClassCastException.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // 3 is the expanded state
        BottomSheetBehavior.from(((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
