/*
 * Reads the API version from a config response and stores it on the images grid fragment, but only
 * when the payload is a JSON object containing assets.api_version. Any parse or cast failure is
 * swallowed, leaving the previous apiVersion, and errors and completion are ignored.
 */
package com.normevo.store545.listeners;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;

class ApiVersionSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel>
{
    final ImagesGridFragment owner;

    ApiVersionSubscriber(ImagesGridFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNext(final ConfigModel configModel)
    {
        try
        {
            if(configModel.object1 != null)
            {
                // The cast expects object1 to hold a JSONObject; any other type throws into the
                // empty catch.
                final JSONObject response = (JSONObject) configModel.object1;
                if(response.has("assets"))
                {
                    final JSONObject assets = response.getJSONObject("assets");
                    if(assets.has("api_version"))
                    {
                        this.owner.apiVersion = assets.getString("api_version");
                    }
                }
            }
        }
        catch(Exception e)
        {/* Do Nothing */}
    }

    @Override
    public void onError(final Throwable e)
    {
    }

    @Override
    public void onComplete()
    {
    }
}
