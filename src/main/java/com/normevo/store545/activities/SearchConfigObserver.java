/*
 * Receives the search configuration for the search screen and either fills the config section or
 * hides it. The subscription is added to the activity's disposables so it is cleared along with
 * them. On error, it logs a search analytics event with the keyword and status no_api_call, but
 * only when the JSON array passed in is empty. onComplete does nothing.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchConfigObserver implements Observer<ConfigModel> {
    final JSONArray array;
    final String keyword;
    final SearchProductNewActivity activity;

    SearchConfigObserver(SearchProductNewActivity activity, JSONArray array, String keyword) {
        this.activity = activity;
        this.array = array;
        this.keyword = keyword;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeping the Disposable in the activity's shared collection lets the activity end this
        // subscription together with the others.
        activity.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel config) {
        try {
            // A null object4 means there is nothing to show, so layout, title and list are all
            // hidden. If updating the UI throws, only the outer layout is hidden.
            if (config.object4 != null) {
                activity.updateUIFromSearchConfig(config);
            } else {
                activity.searchConfigLayout.setVisibility(View.GONE);
                activity.searchConfigTitle.setVisibility(View.GONE);
                activity.searchConfigList.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            activity.searchConfigLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // An array with any entries makes the error pass without logging.
            if (array.length() == 0) {
                JSONObject params = new JSONObject();
                params.put(activity.getString(R.string.keywords), keyword);
                params.put(activity.getString(R.string.status), "no_api_call");
                activity.logSearchAnalytics(params);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
    }
}
