/*
 * Sizes a bottom-sheet dialog when it appears. Built for WebViewFragment2, it sets both the web
 * container and the sheet to 80% of the screen height and uses that height as the peek height.
 * Built for CreditCardFragment, it keeps no owner and only expands the sheet.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final WebViewFragment2 owner;
    BottomSheetShowListener(WebViewFragment2 owner) {
        this.owner = owner;
    }

    /** The card sheet (CreditCardFragment) opens fully expanded. */
    BottomSheetShowListener(CreditCardFragment sheet) {
        this.owner = null;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // A null owner marks the card-sheet constructor; the sheet view is found by the Material
        // library's design_bottom_sheet id.
        if (owner == null) {
            View sheet = ((com.google.android.material.bottomsheet.BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        DisplayMetrics displayMetrics = owner.getResources().getDisplayMetrics();
        // A 2000-pixel-tall display gives 1600; the int cast drops any fraction.
        int height = (int) (displayMetrics.heightPixels * 0.8);
        owner.webContainer.getLayoutParams().height = height;
        owner.bottomSheet.getLayoutParams().height = height;
        // The behaviour is taken from the sheet's parent view. A peek height equal to the sheet
        // height lets the collapsed state show the full 80%.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) owner.bottomSheet.getParent());
        bottomSheetBehavior.setPeekHeight(height);
    }
}
