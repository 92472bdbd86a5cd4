/*
 * Opens a bottom sheet dialog at half height: when the dialog is shown, the listener finds the
 * dialog's internal sheet view and sets its behavior to the half-expanded state.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener4 implements DialogInterface.OnShowListener {
    final DeliveryFragment owner;

    BottomSheetShowListener4(DeliveryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast requires this listener to be registered on a BottomSheetDialog; any other
        // dialog throws ClassCastException.
        BottomSheetDialog d = (BottomSheetDialog) dialog;

        View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheetInternal).setState(
                BottomSheetBehavior.STATE_HALF_EXPANDED);
    }
}
