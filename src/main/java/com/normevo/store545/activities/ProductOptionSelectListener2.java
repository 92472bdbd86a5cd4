/*
 * Handles picking a value for one product option from a bottom sheet list. It stores the value,
 * refreshes the variant selection and redraws it, then closes the sheet.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import plobalapps.android.baselib.listeners.ItemClickListener;

class ProductOptionSelectListener2 implements ItemClickListener {

    final ProductDetailsActivity activity;
    final int index;
    final ArrayList options;
    final BottomSheetDialog sheet;


    ProductOptionSelectListener2(ProductDetailsActivity activity, int index, ArrayList options, BottomSheetDialog sheet) {
        this.activity = activity;
        this.index = index;
        this.options = options;
        this.sheet = sheet;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Clearing from index to the end resets this option and every later one, so later choices
        // never pair with a changed earlier one; with three options and index 1, slots 1 and 2 are
        // cleared before slot 1 gets the new value.
        for (int k = index; k < activity.selectedOptions.length; k++) {
            activity.selectedOptions[k] = "";
        }
        activity.selectedOptions[index] = (String) options.get(pos);

        activity.updateVariantSelection();
        activity.refreshSelection(true);
        if (sheet.isShowing()) {
            sheet.dismiss();
        }
    }
}
