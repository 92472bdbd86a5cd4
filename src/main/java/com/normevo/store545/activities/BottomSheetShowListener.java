/*
 * When a bottom sheet dialog appears, this finds its design_bottom_sheet frame and sets the
 * sheet's behavior to the expanded state, so the sheet opens fully.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {

    final ProductDetailsActivity activity;

    BottomSheetShowListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast assumes this listener is only attached to a BottomSheetDialog; any other dialog
        // type throws ClassCastException here.
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        FrameLayout bottomSheet =  d.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(bottomSheet).setState(   BottomSheetBehavior.STATE_EXPANDED);
    }
}
