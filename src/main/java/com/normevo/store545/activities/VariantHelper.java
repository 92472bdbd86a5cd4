package com.normevo.store545.activities;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.Variant;

/**
 * Matches a product's chosen option values to its variants. A variant's title is its option
 * values in the options' order, joined by " / ".
 */
class VariantHelper {

    /** The index of the variant with these values, or -1. */
    int findVariant(List<Variant> variants, String[] values) {
        String title = TextUtils.join(" / ", values);
        for (int i = 0; i < variants.size(); i++) {
            if (title.equals(variants.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the product's variant with this id, or -1. */
    int getVariantIndex(ProductModel product, String variantId) {
        for (int i = 0; i < product.getVariantList().size(); i++) {
            if (product.getVariantList().get(i).getVariants_Id().equals(variantId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The product's options, each with the values that some variant has together with the values
     * chosen for the options before it.
     */
    List<ProductOptions> getProductOptions(ProductModel product, List<Variant> variants, String[] selected, JSONObject settings) {
        List<ProductOptions> result = new ArrayList<>();
        List<ProductOptions> options = product.getOptionList();
        for (int i = 0; i < options.size(); i++) {
            ArrayList<String> values = new ArrayList<>();
            for (String value : options.get(i).getValues()) {
                for (Variant variant : variants) {
                    String[] parts = variant.getTitle().split(" / ");
                    boolean matches = parts.length > i && parts[i].equals(value);
                    for (int j = 0; j < i && matches; j++) {
                        matches = TextUtils.isEmpty(selected[j]) || parts[j].equals(selected[j]);
                    }
                    if (matches) {
                        values.add(value);
                        break;
                    }
                }
            }
            result.add(new ProductOptions(options.get(i).getName(), values));
        }
        return result;
    }
}
