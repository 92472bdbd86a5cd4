/*
 * Tells a GridLayoutManager how many columns each entry of the category fragment's layoutList
 * spans, based on the entry's type string. "banner" and "promo" take 2 spans, while "category" and
 * any other type take 1.
 */
package com.normevo.store545.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import plobalapps.android.baselib.model.LayoutModel;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CategoryFragment3 fragment;

    CategorySpanSizeLookup(CategoryFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        String type = ((LayoutModel) fragment.layoutList.get(position)).getType();
        // The hash check only narrows the candidates, and equals confirms the exact type, so an
        // unrelated string with a colliding hash still falls to the default.
        int hashCode = type.hashCode();
        int i = -1;
        if (hashCode != -1396342996) {
            if (hashCode != 50511102) {
                if (hashCode == 106940687 && type.equals("promo")) {
                    i = 2;
                }
            } else if (type.equals("category")) {
                i = 0;
            }
        } else if (type.equals("banner")) {
            i = 1;
        }
        // i stays -1 for an unrecognised type, which reaches the default and spans one column.
        switch (i) {
            case 0:
                return 1;
            case 1:
            case 2:
                return 2;
            default:
                return 1;
        }
    }
}
