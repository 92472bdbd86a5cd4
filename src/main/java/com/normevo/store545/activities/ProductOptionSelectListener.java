/*
 * Handles a tap on one value in the product options dialog. It clears the chosen option and every
 * later one and stores the tapped value. It then updates the displayed selection, recomputes the
 * variant and dismisses the dialog.
 */
package com.normevo.store545.activities;

import android.view.View;

class ProductOptionSelectListener implements View.OnClickListener {

  final ProductDetailsActivity.OptionValueAdapter adapter;
  final int position;

  ProductOptionSelectListener(ProductDetailsActivity.OptionValueAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

    @Override
    public void onClick(View v) {
        // Clear the chosen option and every option after it
        for (int i = adapter.optionIndex; i < adapter.activity.selectedOptions.length; i++) {
            // With three options and optionIndex 1, slots 1 and 2 become empty and slot 0 keeps
            // its value.
            adapter.activity.selectedOptions[i] = "";
        }
        // The tapped value is written after the clearing loop, since the loop blanks this same
        // slot.
        adapter.activity.selectedOptions[adapter.optionIndex] = adapter.values.get(position);
        adapter.activity.updateSelectedOptions();
        adapter.activity.refreshVariant(true);
        adapter.activity.optionsDialog.dismiss();
    }
}
