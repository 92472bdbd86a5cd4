/*
 * Applies search configuration to the search screen. object1 sets the integrations model, object2
 * gives the search source, and object3 sets the search-enabled flag; applySearchSource is then
 * called with the source. A null slot leaves the current value in place, and the source falls back
 * to an empty string. Cast and other exceptions are ignored, which can leave earlier fields
 * already set.
 */
package com.normevo.store545.activities;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;

class SearchConfigObserver3 extends DisposableObserver<ConfigModel> {

    final SearchProductActivity activity;

    SearchConfigObserver3(SearchProductActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            String Source = "";
            if (configModel.object1 != null) {
                activity.integrationsModel = (IntegrationsModel) configModel.object1;
            }
            if (configModel.object2 != null) {
                Source = (String) configModel.object2;
            }
            if (configModel.object3 != null) {
                activity.isSearchEnabled = (Boolean) configModel.object3;
            }
            String source = Source;
            activity.applySearchSource(source);
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
