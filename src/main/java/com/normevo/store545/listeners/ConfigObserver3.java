/*
 * Observes the config load for one search query. The subscription joins the fragment's
 * disposables. Each config is processed and then used to show results. On error, the query is
 * reported with a "no_api_call" status.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigObserver3 implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment owner;
    final String query;

    ConfigObserver3(SearchFragment owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Adding the subscription to the fragment's disposables lets the fragment cancel it along
        // with its other work.
        owner.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel config) {
        try {
            // processConfig runs before showResults, so results are shown from the processed
            // config.
            owner.processConfig(config);
            owner.showResults(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The error report pairs the query with the status under keys taken from string
            // resources.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(owner.getString(R.string.keywords), query);
            jsonObject.put(owner.getString(R.string.status), "no_api_call");
            owner.reportNoApiCall(jsonObject);
        } catch (Exception e1) {
        }
    }

    @Override
    public void onComplete() {
    }
}
