/*
 * Turns a category configuration into the layout list and title of a top-level category screen.
 * When the fragment has a path, only the first numeric segment after index 0 is used as an index
 * into the collection array. If that index is in range, the entry's items become the layout list,
 * its title goes to the listener and the recycler view is populated once. Without a path, the
 * whole collection array becomes the layout list. Subcategories, a detached fragment and a config
 * without object2 are ignored, and errors show a no-category message.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.DynamicLayoutUtility;

import org.json.JSONArray;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.ConfigModel;

class CategoryConfigObserver implements Observer<ConfigModel> {

    final String layoutId;
    final CategoryFragment3 fragment;

    CategoryConfigObserver(CategoryFragment3 CategoryFragment3, String s) {
        fragment = CategoryFragment3;
        layoutId = s;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (fragment.isAdded()) {
            if (!fragment.isSubcategory) {
                if (configModel.object2 != null) {
                    JSONArray collectionTitle = (JSONArray) configModel.object2;
                    DynamicLayoutUtility dynamicCategoryLayoutUtility = DynamicLayoutUtility.getInstance();
                    if (!TextUtils.isEmpty(fragment.path)) {
                        // Example: path "/2/5" splits into ["", "2", "5"]. Index 0 is skipped, "2"
                        // selects the third collection entry, and "5" is never read.
                        String[] pathList = fragment.path.split("/");
                        for (int j = 1; j < pathList.length; j++) {
                            if ((!pathList[j].matches("[0-9]+")) || (collectionTitle == null || collectionTitle.length() <= 0)) {
                                continue;
                            }
                            try {
                                int position = Integer.parseInt(pathList[j]);
                                // An out-of-range index falls through to the break below, leaving
                                // the layout list and the view unchanged.
                                if (position < collectionTitle.length()) {
                                    JSONArray itemsJSONArray = (collectionTitle.getJSONObject(position)
                                            .getJSONArray("items"));
                                    // With an empty items array the previous layout list is kept,
                                    // but the title and population steps still run.
                                    if (itemsJSONArray.length() > 0)
                                        fragment.layoutList =
                                                dynamicCategoryLayoutUtility.getCategoryElementsList(fragment.activity,
                                                        itemsJSONArray, "-1");
                                    String parentCategoryTitle = collectionTitle.getJSONObject(position).getString
                                            ("title");
                                    fragment.listener.onCategoryTitle("", parentCategoryTitle);

                                    // Matching ignores case, and the resource string is what gets
                                    // passed on, so the casing of layoutId never reaches
                                    // populateRecyclerView.
                                    if (!TextUtils.isEmpty(layoutId) &&
                                            layoutId.equalsIgnoreCase(fragment.activity.getString(R.string.layout_id_category_3))) {
                                        fragment.populateRecyclerView(fragment.showCategoryTitle,
                                                fragment.getString(R.string.layout_id_category_3));
                                        break;
                                    }
                                    fragment.populateRecyclerView(fragment.showCategoryTitle, layoutId);
                                    break;
                                }
                                break;
                            } catch (Exception e) {
                                // After an exception the error message is shown and the loop moves
                                // on to the next segment instead of stopping.
                                onError(e);
                            }
                        }
                    } else {
                        // With no path, every collection entry feeds the layout list, not just one
                        // entry's items.
                        fragment.layoutList = dynamicCategoryLayoutUtility.getCategoryElementsList(fragment.activity,
                                collectionTitle, "-1");
                        if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(fragment.activity.getString(R.string
                                .layout_id_category_3))) {
                            fragment.populateRecyclerView(fragment.showCategoryTitle, fragment.getString(R.string.layout_id_category_3));
                        } else {
                            fragment.populateRecyclerView(fragment.showCategoryTitle, layoutId);

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The isAdded check keeps getString from being called on a detached fragment.
        if (fragment.isAdded()) {
            fragment.showError(fragment.getString(R.string.no_category_store));
        }
    }

    @Override
    public void onComplete() {

    }
}
