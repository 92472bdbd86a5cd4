/*
 * Applies WebViewFragment2 settings from a ConfigModel: object1 sets settingEnabled and object2
 * sets settingItems, each only when non-null. A stream error hides the loading view; completion
 * does nothing.
 */
package com.normevo.store545.listeners;

import android.view.View;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;

class SettingsSubscriber  extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final WebViewFragment2 owner;
    SettingsSubscriber(WebViewFragment2 owner) {
        this.owner = owner;
    }
    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object1 != null)
            owner.settingEnabled = (boolean) configModel.object1;
        if (configModel.object2 != null)
            owner.settingItems = (ArrayList) configModel.object2;
    }

    @Override
    public void onError(Throwable e) {
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }
}
