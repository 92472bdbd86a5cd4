/*
 * Applies the category_tab configuration to CategoryFragment: it stores the config and layout id
 * carried by the emission, then picks one category source, which is a url to fetch, an inline
 * layout list to show at once, or else the empty-store message. Exceptions thrown while reading
 * the emission go to ErrorReportTask instead of out of onNext.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.LayoutModel;

/**
 * The category_tab configuration for CategoryFragment: object1 the config, object2 the list,
 * object3 the layout id and object4 the category source {url}, which is loaded when given.
 */
class CategoryTabConfigObserver extends DisposableObserver<ConfigModel> {
    final CategoryFragment fragment;

    CategoryTabConfigObserver(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // Subcategory instances ignore the tab configuration, so their config and layout id
            // are never overwritten here.
            if (!fragment.isAdded() || fragment.isSubcategory) {
                return;
            }
            if (configModel.object1 != null) {
                fragment.categoryConfig = (CategoryConfigModel) configModel.object1;
            }
            if (configModel.object3 != null) {
                fragment.layoutIdCategory = (String) configModel.object3;
            }
            JSONObject source = (JSONObject) configModel.object4;
            // A non-null url wins over an inline list: shouldLoad is set before the fetch and
            // object2 is then ignored. Only without a url is object2 used, and with neither the
            // empty-store message is shown.
            if (source != null && !source.isNull("url")) {
                fragment.shouldLoad = true;
                fragment.loadCategories(source.getString("url"), "");
            } else if (configModel.object2 != null) {
                fragment.layoutModels = (ArrayList<LayoutModel>) configModel.object2;
                fragment.populateRecyclerViewList();
            } else {
                fragment.showErrorIfNoCategories(fragment.getString(R.string.no_category_store));
            }
        } catch (Exception e) {
            // A bad cast or missing key above ends here with a report only, and the user sees no
            // message in that case.
            new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY",
                    CategoryTabConfigObserver.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isAdded()) {
            fragment.showErrorIfNoCategories(fragment.getString(R.string.no_category_store));
        }
    }

    @Override
    public void onComplete() {
    }
}
