/*
 * Consumes a JSON response listing integration actions for the product details screen and keeps
 * the activity's integrationActions map in step with it. If the first entry of "actions" calls
 * setCheckoutBehaviourWithAddress with a non-empty url, its params JSON is stored under that call
 * name. Otherwise any earlier entry is removed, together with this integration from
 * activeIntegrations. Both success and JSON failure end in the optional ResultCallback, and onNext
 * sends parse errors to onError so both paths share the same cleanup.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.IntegrationsModel;

class CheckoutBehaviourSubscriber implements io.reactivex.Observer<JSONObject> {
    final ProductDetailsActivity activity;
    final IntegrationsModel integrationModel;
    final ResultCallback callback;
    CheckoutBehaviourSubscriber(ProductDetailsActivity activity,
                                   IntegrationsModel integrationModel,
                                   ResultCallback callback)
    {
        this.activity = activity;
        this.integrationModel = integrationModel;
        this.callback = callback;
    }
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    public void onNext(JSONObject response) {
        try {

            // getJSONArray throws if "actions" is missing, and that goes to onError like any other
            // parse failure.
            JSONArray jsonArray = response.getJSONArray("actions");
            boolean containsAction = false;
            if(jsonArray!=null && jsonArray.length()>0) {
                // Only the first action is examined; later entries are ignored.
                JSONObject actionObj = jsonArray.getJSONObject(0);
                String callFunction = actionObj.getString("call");
                if (callFunction.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject paramsObj = actionObj.getJSONObject("params");
                    // A missing params or url throws, which is handled as a failure. An empty url
                    // keeps containsAction false.
                    String url = paramsObj.getString("url");
                    if (paramsObj != null && !TextUtils.isEmpty(url)) {
                        containsAction = true;
                        activity.integrationActions.put(callFunction, paramsObj.toString());
                    }
                }
            }
            // Removing the stored params and the integration together keeps the map and the active
            // list consistent when a response no longer enables this behaviour.
            if(!containsAction && activity.integrationActions.containsKey("setCheckoutBehaviourWithAddress")) {
                activity.integrationActions.remove("setCheckoutBehaviourWithAddress");
                activity.activeIntegrations.remove(integrationModel);

            }
            // The callback gets null; after a JSON error it gets a failure instead.
            if(callback!=null) {
                callback.onSuccess(null);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
            onError(jex);
        }
    }

    /**
     * Runs both for stream errors and for JSON errors passed on from onNext. It drops any stored
     * behaviour and then reports failure with a null argument.
     */
    public void onError(Throwable e) {
        if(activity.integrationActions.containsKey("setCheckoutBehaviourWithAddress")) {
            activity.integrationActions.remove("setCheckoutBehaviourWithAddress");
            activity.activeIntegrations.remove(integrationModel);

        }
        if(callback!=null) {
            callback.onFailure(null);
        }
    }

    public void onComplete() {

    }
}
