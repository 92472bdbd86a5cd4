/*
 * Receives config updates for the profile screen and only touches the fragment while it is
 * attached. The first object becomes the integrations list and is rendered, and the third is
 * rendered as the feature list. Login status is then checked on every delivery, even when both
 * objects are null.
 */
package com.normevo.store545.listeners;

import java.util.ArrayList;

import org.json.JSONArray;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber3 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ProfileFragment2 owner;

    ConfigSubscriber3(ProfileFragment2 owner) { this.owner = owner;  }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (owner.isAdded()) {
                if (configModel.object1 != null) {
                    owner.integrations = (ArrayList) configModel.object1;
                    owner.renderIntegrations();
                }
                if (configModel.object3 != null) {
                    owner.renderFeatureList((JSONArray) configModel.object3);
                }
                owner.checkLoginStatus();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Errors and completion leave the screen untouched.
     */
    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
