/*
 * Receives the category list loaded for CategoryFragment, turns the JSONArray in object2 into the
 * fragment's layout models and refills its list, while a failed load shows the empty-store message
 * instead.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.DynamicLayoutUtility;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ConfigModel;

/** The categories that CategoryFragment loaded from its category source (object2, a JSONArray). */
class CategoryRequestObserver extends DisposableObserver<ConfigModel> {
    final CategoryFragment fragment;

    CategoryRequestObserver(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // A detached fragment has no views to fill, so its emission is dropped; a null object2
        // also leaves the current list untouched and shows no message.
        if (fragment.isAdded() && configModel.object2 != null) {
            fragment.layoutModels = DynamicLayoutUtility.getInstance().getCategoryElementsList(fragment.activity,
                    (JSONArray) configModel.object2, "-1");
            fragment.populateRecyclerViewList();
        }
    }

    @Override
    public void onError(Throwable e) {
        // getString needs an attached fragment, so the error message is shown only while it is
        // added.
        if (fragment.isAdded()) {
            fragment.showErrorIfNoCategories(fragment.getString(R.string.no_category_store));
        }
    }

    @Override
    public void onComplete() {
    }
}
