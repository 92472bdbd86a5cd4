/*
 * Forwards a search response to SearchProductActivity.onSearchResult and prints any exception that
 * call throws. On a stream error, it sends an analytics event holding the keyword with status
 * no_api_call, and ignores failures while building or sending it.
 */
package com.normevo.store545.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchKeywordObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;
    final String keyword;

    SearchKeywordObserver(SearchProductActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onNext(ConfigModel response) {
        try {
            activity.onSearchResult(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject eventObject = new JSONObject();
            // The keyword recorded is the one passed in at construction.
            eventObject.put(activity.getString(R.string.keywords), keyword);
            eventObject.put(activity.getString(R.string.status), "no_api_call");
            activity.sendAnalytics(eventObject);
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onComplete() {
    }
}
