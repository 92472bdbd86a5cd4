/*
 * When the address selection sheet's dialog shows, finds the dialog's bottom-sheet view and sets
 * its behaviour to expanded, so the sheet opens at full height.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Opens the address sheet fully once it shows. */
class AddressSheetShowListener implements DialogInterface.OnShowListener {
    final AddressSelectionSheet sheet;

    AddressSheetShowListener(AddressSelectionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast holds only for a BottomSheetDialog; design_bottom_sheet is the Material
        // library's id for the sheet's container view.
        BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet))
                .setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
