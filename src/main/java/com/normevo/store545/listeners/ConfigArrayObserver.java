/*
 * Receives ConfigModels from an RxJava stream for a SearchFragment and adds the subscription to
 * the fragment's disposables, so the fragment can dispose of it. A model with a non-null object4
 * goes to showResults. Any other model hides the results, suggestions and header views. On a
 * stream error it reports a no_api_call status with the keyword, but only when the captured JSON
 * array is empty.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigArrayObserver implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment page;
    final JSONArray items;
    final String keyword;

    ConfigArrayObserver(SearchFragment searchFragment, JSONArray jSONArray, String str) {
        this.page = searchFragment;
        this.items = jSONArray;
        this.keyword = str;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        page.disposables.add(disposable);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (configModel.object4 != null) {
                page.showResults(configModel);
            } else {
                page.resultsView.setVisibility(View.GONE);
                page.suggestionsView.setVisibility(View.GONE);
                page.headerView.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
            page.resultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable th) {
        try {
            if (items.length() == 0) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(page.getString(R.string.keywords), keyword);
                jSONObject.put(page.getString(R.string.status), "no_api_call");
                page.reportNoApiCall(jSONObject);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onComplete() {
    }
}
