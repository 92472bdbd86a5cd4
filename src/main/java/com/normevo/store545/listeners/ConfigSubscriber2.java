/*
 * Processes each ConfigModel for a SearchFragment. When no source was given, it also shows both
 * results and suggestions. The subscription is tracked in the fragment's disposables. A stream
 * error and an exception thrown while handling a model both end in the same no_api_call report
 * keyed by the search keyword, so the fragment sees a failed lookup either way.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber2 implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment page;
    final String source;
    final String keyword;

    ConfigSubscriber2(SearchFragment searchFragment, String str, String str2) {
        this.page = searchFragment;
        this.source = str;
        this.keyword = str2;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        page.disposables.add(disposable);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            page.processConfig(configModel);
            // With a non-empty source only processConfig runs. Results are shown before
            // suggestions, so an exception in showResults also skips showSuggestions.
            if (TextUtils.isEmpty(source)) {
                page.showResults(configModel);
            }
            if (TextUtils.isEmpty(source)) {
                page.showSuggestions(configModel);
            }
        } catch (Exception unused) {
            // JSON errors while building the report are swallowed, so onNext never throws back
            // into the stream.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(page.getString(R.string.keywords), keyword);
                jSONObject.put(page.getString(R.string.status), "no_api_call");
                page.reportNoApiCall(jSONObject);
            } catch (Exception unused2) {
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(page.getString(R.string.keywords), keyword);
            jSONObject.put(page.getString(R.string.status), "no_api_call");
            page.reportNoApiCall(jSONObject);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onComplete() {
    }
}
