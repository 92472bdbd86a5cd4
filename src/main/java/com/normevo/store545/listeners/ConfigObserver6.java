/*
 * Applies a config model to the category fragment, either by starting a remote category load or by
 * populating from values already in the config. For a top-level category, object3 sets the layout
 * id. An object4 holding a url sets loading and calls loadCategories, and the loading flag then
 * stops the later block from populating right away. Otherwise object2 and object1 supply the
 * layout list and config model before the recycler view is populated. Exceptions are sent to
 * ErrorReportTask.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class ConfigObserver6 extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final CategoryFragment3 fragment;

    ConfigObserver6(CategoryFragment3 CategoryFragment3) {
        fragment = CategoryFragment3;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (fragment.isAdded()) {

                if (!fragment.isSubcategory) {
                    if (configModel.object3 != null) {
                        fragment.layoutId = (String) configModel.object3;
                    }
                    if (configModel.object4 != null) {
                        JSONObject jsonObject = (JSONObject) configModel.object4;
                        // Set before the url check, so an object4 without a url shows the error
                        // and also skips population below.
                        fragment.loading = true;
                        if (!jsonObject.isNull("url")) {
                            // Uses fragment.layoutId, already updated from object3 above when
                            // present.
                            fragment.loadCategories(jsonObject.getString("url"), fragment.layoutId);
                            if (configModel.object1 != null) {
                                fragment.configModel = (CategoryConfigModel) configModel.object1;
                            }
                        } else {
                            fragment.showError(fragment.getString(R.string.no_category_store));
                        }
                    }
                }

                // Subcategories reach this block too and populate with whatever layout list the
                // fragment already holds.
                if (!fragment.loading) {
                    if (!fragment.isSubcategory) {
                        if (configModel.object2 != null) {
                            fragment.layoutList = ((ArrayList) configModel.object2);
                        }
                        if (configModel.object1 != null) {
                            fragment.configModel = (CategoryConfigModel) configModel.object1;
                        }
                    }
                    fragment.populateRecyclerView(fragment.showCategoryTitle, fragment.layoutId);
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_KEY",
                    ConfigObserver6.class.getSimpleName()).execute();
        }
    }


    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }

}
