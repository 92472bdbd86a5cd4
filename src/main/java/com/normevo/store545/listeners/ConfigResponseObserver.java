/*
 * Receives payment configuration for PaymentFragment, storing whichever of the two values arrived
 * and refreshing the fragment's UI; an error also triggers a refresh.
 */
package com.normevo.store545.listeners;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.ConfigModel;

class ConfigResponseObserver extends  DisposableObserver<ConfigModel> {
    final PaymentFragment owner;

    ConfigResponseObserver(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        owner.refreshUi();
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object1 != null) {

            // object1 must hold a Boolean and object2 an ArrayList, otherwise these casts throw
            // ClassCastException.
            owner.paymentEnabled = (Boolean) configModel.object1;
        }

        if (configModel.object2 != null) {

            owner.paymentMethods = (ArrayList) configModel.object2;
        }
        if(configModel.object1 != null || configModel.object2 != null){
            owner.refreshUi();
        }
    }

    @Override
    public void onComplete() {

    }
}
