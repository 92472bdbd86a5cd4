/*
 * Handles a tap on one product option value. It stores the tapped view's tag as the choice at its
 * position and clears every later choice. Each later position then gets the first value of its
 * matching option, and the activity updates the selected variant and its views.
 */
package com.normevo.store545.activities;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ProductOptions;

class ProductOptionClickListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;
    private final int position;
    private final JSONArray optionNames;

    ProductOptionClickListener(final ProductDetailsActivity activity,
                               final int position,
                               final JSONArray optionNames) {
        this.activity = activity;
        this.position = position;
        this.optionNames = optionNames;
    }

    @Override
    public void onClick(View v) {
        // Clearing starts at position itself. For example, with three options and position 0
        // tapped, slots 0 to 2 are emptied before slot 0 gets the tag.
        for (int i = position; i < activity.selectedOptionValues.length; i++) {
            activity.selectedOptionValues[i] = "";
        }
        activity.selectedOptionValues[position] = (String) v.getTag();
        if (optionNames != null && optionNames.length() > 0) {
            for (int i = position + 1; i < activity.selectedOptionValues.length; i++) {
                try {
                    // Options are recomputed for each later slot from the choices made so far, so
                    // each default depends on the ones set before it. A slot whose option name is
                    // not in optionNames, or that fails, stays empty.
                    ProductOptions options = (ProductOptions) activity.variantHelper.getProductOptions(activity.product, activity.variants, activity.selectedOptionValues, activity.optionSettings).get(i);
                    for (int j = 0; j < optionNames.length(); j++) {
                        String optionName = optionNames.getString(j);
                        if (options.getName().equals(optionName)) {
                            ArrayList<String> optionValues = options.getValues();
                            activity.selectedOptionValues[i] = optionValues.get(0);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // options that can't be resolved keep their empty value
                }
            }
        }
        activity.updateSelectedVariant();
        activity.updateVariantViews(true);
    }
}
