/*
 * Feeds each ConfigModel from an RxJava stream into SearchFragment.processConfig, and also into
 * showSuggestions when no source string was given. The subscription is added to the fragment's
 * disposables. A stream error always sends a no_api_call report with the keyword, with no check on
 * any array first.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigPrefetchObserver implements io.reactivex.Observer<ConfigModel> {
    final SearchFragment page;
    final String source;
    final String keyword;

    ConfigPrefetchObserver(SearchFragment searchFragment, String str, String str2) {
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
            // A null or empty source means suggestions are shown; a non-empty source only
            // processes the config.
            if (TextUtils.isEmpty(source)) {
                page.showSuggestions(configModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
