/*
 * Keeps the owning CartAdapter's checkoutBehaviours map in step with JSON payloads from a stream,
 * looking only at the first entry of the payload's "actions" array. If that entry's "call" matches
 * setCheckoutBehaviourWithAddress and its params carry a non-empty "url", the params are stored
 * under the call. Otherwise the setCheckoutBehaviourWithAddress key is removed, unless the payload
 * has no "actions" key. A stream error also removes that key.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActionsSubscriber implements io.reactivex.Observer<JSONObject> {
    final CartAdapter owner;
    ActionsSubscriber(CartAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(JSONObject jsonObject) {
        boolean isExist = false;
        try {
            JSONArray actionsArray = jsonObject.getJSONArray("actions");
            if (actionsArray != null && actionsArray.length() > 0) {
                // Only the first action is read; any later entries in the array are ignored.
                JSONObject action = actionsArray.getJSONObject(0);
                String call = action.getString("call");
                // The match ignores case, but the entry is stored under the call text as received,
                // while every removal in this class uses the exact key
                // setCheckoutBehaviourWithAddress.
                if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action.getJSONObject("params");
                    String url = params.getString("url");
                    if (params != null && !TextUtils.isEmpty(url)) {
                        isExist = true;
                        // The whole params object is stored as a JSON string, so readers get the
                        // url along with any other fields.
                        owner.checkoutBehaviours.put(call, params.toString());
                    }
                }
            }

            // A valid payload without a usable entry clears any stored one. A payload whose
            // "actions" fail parsing clears it as well; one without "actions" leaves it in place.
            if (!isExist) {
                if (owner.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
                    owner.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (jsonObject.has("actions")) {
                owner.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (owner.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
            owner.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
        }
    }

    @Override
    public void onComplete() {

    }
}
