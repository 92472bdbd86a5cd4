/*
 * Feeds a config response into the search fragment. Each emission is processed first, and results
 * and suggestions are shown only when no source was given. The subscription is added to the
 * fragment's disposables so it is cleared with them. When the stream errors, the search keyword is
 * reported with a "no_api_call" status.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigSubscriber implements Observer<ConfigModel>
{
    final SearchFragment loader;
    final String source;
    final String searchKeyword;

    ConfigSubscriber(final SearchFragment loader, final String source, final String searchKeyword)
    {
        this.loader = loader;
        this.source = source;
        this.searchKeyword = searchKeyword;
    }

    @Override
    public void onSubscribe(final Disposable d)
    {
        this.loader.disposables.add(d);
    }

    @Override
    public void onNext(final ConfigModel configModel)
    {
        try
        {
            this.loader.processConfig(configModel);
            // A non-empty source skips both display steps, leaving only the effects of
            // processConfig.
            if (TextUtils.isEmpty(this.source))
            {
                this.loader.showResults(configModel);
            }
            if (TextUtils.isEmpty(this.source))
            {
                this.loader.showSuggestions(configModel);
            }
        }
        catch(Exception e)
        {
            // Exceptions from processing or display are printed and dropped here, so they never
            // reach onError.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final Throwable e)
    {
        try
        {
            final JSONObject data = new JSONObject();
            // Both keys come from string resources, and the keyword is sent as it was given at
            // construction, even if null.
            data.put(this.loader.getString(R.string.keywords), this.searchKeyword);
            data.put(this.loader.getString(R.string.status), "no_api_call");
            this.loader.reportNoApiCall(data);
        }
        catch(Exception error)
        {/* Do Nothing */}
    }

    @Override
    public void onComplete()
    {
    }
}
