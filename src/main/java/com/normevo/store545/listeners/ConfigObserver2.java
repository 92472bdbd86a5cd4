/*
 * Stores a JSONObject carried in a ConfigModel's object1 on WishListFragment as configJson. A null
 * or non-JSON payload leaves the previous value in place. Errors and completion are ignored.
 */
package com.normevo.store545.listeners;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigObserver2 implements io.reactivex.Observer<ConfigModel> {
    final WishListFragment owner;
    ConfigObserver2(WishListFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ConfigModel config) {
        if (config != null && config.object1 != null && config.object1 instanceof JSONObject) {
            owner.configJson = (JSONObject)config.object1;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
