/*
 * Receives config updates for the checkout fragment and hands object1, parsed as a JSON string, to
 * applyConfig.
 */
package com.normevo.store545.listeners;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber5 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CheckoutFragment2 fragment;

    ConfigSubscriber5(CheckoutFragment2 checkoutFragment2) {
        this.fragment = checkoutFragment2;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // A null object1 is skipped. A value that is not a String, text that is not valid
            // JSON, or an exception from applyConfig is caught and dropped, and completion and
            // errors are ignored too.
            if (configModel.object1 != null) {
                this.fragment.applyConfig(new JSONObject((String) configModel.object1));
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
    }
}
