/*
 * When AddAddressDialog's bottom sheet is shown, this finds the sheet's design_bottom_sheet view
 * and sets its BottomSheetBehavior state to 3.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener3 implements DialogInterface.OnShowListener
{
    final AddAddressDialog owner;

    BottomSheetShowListener3(AddAddressDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // The cast holds only when this listener is registered on a BottomSheetDialog; on any
        // other dialog it throws ClassCastException.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(3);
    }
}
