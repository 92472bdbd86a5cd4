/*
 * Handles the facet reply for the search screen. Each emitted config sets the facets, and also the
 * recommendations when the query is empty. The subscription joins the activity's disposables. On
 * any error it logs a search analytics event with the keywords and status no_api_call, with no
 * condition on results as in the config observer.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class SearchProductObserver implements Observer<ConfigModel> {
    final String keywords;
    final String query;
    final SearchProductNewActivity activity;

    SearchProductObserver(SearchProductNewActivity activity, String query, String keywords) {
        this.activity = activity;
        this.query = query;
        this.keywords = keywords;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.disposables.add(d);
    }

    @Override
    public void onNext(ConfigModel config) {
        try {
            activity.setFacets(config);
            // TextUtils.isEmpty treats null and "" alike, so both get recommendations. If
            // setFacets throws, this step is skipped and the trace is printed.
            if (TextUtils.isEmpty(query)) {
                activity.setSearchRecommendation(config);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            JSONObject params = new JSONObject();
            // The keywords field is logged, not the query. A JSON error while building the params
            // means nothing is logged.
            params.put(activity.getString(R.string.keywords), keywords);
            params.put(activity.getString(R.string.status), "no_api_call");
            activity.logSearchAnalytics(params);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
    }
}
