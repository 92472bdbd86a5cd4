/*
 * Show listener that expands the bottom sheet as soon as its dialog appears.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    final ProfileFragment2 owner;

    BottomSheetShowListener2(ProfileFragment2 profileFragment2) {
        this.owner = profileFragment2;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // State 3 is BottomSheetBehavior.STATE_EXPANDED; the cast throws if the dialog is not a
        // BottomSheetDialog.
        BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
