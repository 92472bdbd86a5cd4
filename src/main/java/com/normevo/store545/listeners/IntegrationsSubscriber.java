/*
 * Copies search integration settings from a ConfigModel onto SearchFragment, then calls
 * updateSearchState. object1 is the IntegrationsModel, object2 the state string and object3 the
 * enabled flag. A null slot leaves that field as it was, and the state defaults to an empty
 * string.
 */
package com.normevo.store545.listeners;

import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationsSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final SearchFragment owner;
    IntegrationsSubscriber(SearchFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onNext(ConfigModel configModel) {
        try {
            String integrationState = "";
            if (configModel.object1 != null) {
                owner.integrationsModel = (IntegrationsModel) configModel.object1;
            }
            if (configModel.object2 != null)
                integrationState = (String) configModel.object2;
            if (configModel.object3 != null)
                owner.isEnabled = (boolean) configModel.object3;
            // A slot of the wrong type throws a ClassCastException before this call; the exception
            // is swallowed, so the update is skipped.
            owner.updateSearchState(integrationState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
