/*
 * Reacts to one integration's response for the cart adapter, updating the adapter's shared maps
 * and lists for that integration. On each response it first marks the integration as restricted if
 * its id is among the adapter's tracked ids, and refreshes those views. It then stores or clears
 * the address-based checkout behaviour, based on the first action in the response. On error it
 * shows either the error view or a connectivity toast, then clears that same behaviour. A failed,
 * malformed or actionless response therefore removes any earlier address behaviour entry and this
 * integration from addressIntegrations.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ObserverModel;

class ActionsObserver implements Observer<JSONObject> {
    final IntegrationsModel model;
    final CartAdapter fragment;

    ActionsObserver(CartAdapter CartAdapter, IntegrationsModel IntegrationsModel) {
        fragment = CartAdapter;
        model = IntegrationsModel;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(JSONObject response) {
        if (fragment.integrationIds != null && fragment.integrationIds.size() > 0) {
            if (!TextUtils.isEmpty(model.getIntegration_id())) {
                if (fragment.integrationIds.contains(model.getIntegration_id())) {

                    // The restriction is recorded before any parsing, so the views update even
                    // when the response carries no actions.
                    fragment.restrictedIntegrations.put(model.getIntegration_id(), true);
                    fragment.updateIntegrationViews();
                }
            }
        }
        try {
            // Throws if "actions" is absent. That jumps to the catch, which clears the same way as
            // the step below.
            JSONArray actions = response.getJSONArray("actions");
            // Stays false unless a usable address behaviour is stored below; false sends control
            // to the cleanup after this block.
            boolean actionsAdded = false;
            if (actions != null && actions.length() > 0) {
                // Only the first action is read; later entries in the array are ignored.
                JSONObject actionJsonObject = actions.getJSONObject(0);
                String behaviour = actionJsonObject.getString("call");

                if (behaviour.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = actionJsonObject.getJSONObject("params");
                    String url = params.getString("url");
                    if (params != null && !TextUtils.isEmpty(url)) {
                        // The whole params object is saved as JSON text under the call name, so
                        // later readers get the url together with any other params.
                        fragment.checkoutBehaviours.put(behaviour, params.toString());
                        ArrayList<ObserverModel> observers = model.getObserverModelArrayList();
                        if (observers != null && observers.size() > 0) {
                            // The integration joins addressIntegrations only when it has observer
                            // models; the behaviour entry is stored either way.
                            fragment.addressIntegrations.add(model);
                        }
                        actionsAdded = true;
                    }
                }
            }
            // Covers an empty array, a different call name and an empty url alike.
            if (!actionsAdded) {
                if (fragment.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
                    fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
                    fragment.addressIntegrations.remove(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fragment.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
                fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
                fragment.addressIntegrations.remove(model);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        if(fragment.integrationIds != null && fragment.integrationIds.size() > 0){
            if(!TextUtils.isEmpty(model.getIntegration_id())) {
                // A tracked optional integration shows the error view. In every other case,
                // including a required one, a toast appears only when the device is offline.
                if (fragment.integrationIds.contains(model.getIntegration_id()) && !model.isRequired())
                    fragment.errorView.setVisibility(View.VISIBLE);
                else if (!fragment.networkHelper.isConnected())
                    fragment.showToast(fragment.getString(R.string.check_internet));
            }
        }
        // Cleared whichever message was shown, so a failed request leaves no address behaviour
        // behind.
        if (fragment.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
            fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
            fragment.addressIntegrations.remove(model);
        }
    }

    @Override
    public void onComplete() {

    }
}
