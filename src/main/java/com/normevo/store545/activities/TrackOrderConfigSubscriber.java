/*
 * Reads a ConfigModel for the order tracking screen. A JSONObject in object1 becomes the
 * activity's order config, and a JSONObject in object2 enables reorder when it has a "reorder"
 * key. Values of other types, a null model and stream errors leave the activity unchanged.
 */
package com.normevo.store545.activities;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class TrackOrderConfigSubscriber implements io.reactivex.Observer<ConfigModel> {

    final TrackOrderActivity activity;
    TrackOrderConfigSubscriber(TrackOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        if(configModel!=null) {
            if(configModel.object1!=null && configModel.object1 instanceof JSONObject) {
                activity.orderConfig = (JSONObject) configModel.object1;
            }
            if(configModel.object2!=null && configModel.object2 instanceof JSONObject) {
                JSONObject actionConfig = (JSONObject) configModel.object2;
                // Only the presence of the key matters; its value is not read. A config without
                // the key does not reset isReorderEnabled to false.
                if(actionConfig.has("reorder")) {
                    activity.isReorderEnabled = true;
                }
            }
        }


    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
