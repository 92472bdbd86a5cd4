/*
 * Observes the search configuration load for SearchProductNewActivity and passes the result to
 * handleConfigResponse. The keyword is kept only for tracking a failed load.
 */
package com.normevo.store545.activities;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchConfigObserver2 implements Observer<ConfigModel> {

    final SearchProductNewActivity activity;
    final String keyword;

    SearchConfigObserver2(SearchProductNewActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the subscription to the activity's disposables lets the activity dispose it
        // together with its other subscriptions.
        activity.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            activity.handleConfigResponse(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed load tracks an event with the keyword and the status no_api_call. Errors while
        // building that event are ignored.
        try {
            JSONObject obj = new JSONObject();
            obj.put(activity.getString(R.string.keywords), keyword);
            obj.put(activity.getString(R.string.status), "no_api_call");
            activity.trackEvent(obj);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onComplete() {

    }
}
