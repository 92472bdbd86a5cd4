/*
 * Observer for an image like or unlike request from ImagesListFragment that turns a response into
 * an analytics event. onNext ignores the JSON body and sends the image id and the current customer
 * id, kept in insertion order, to the fragment's sessionHelper; errors and completion send
 * nothing.
 */
package com.normevo.store545.listeners;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.model.CustomerImageModel;

class ImageLikeObserver extends io.reactivex.observers.DisposableObserver<JSONObject> {
    final String action;
    final CustomerImageModel model;
    final ImagesListFragment fragment;

    ImageLikeObserver(ImagesListFragment imagesListFragment, CustomerImageModel customerImageModel, String str) {
        this.fragment = imagesListFragment;
        this.model = customerImageModel;
        this.action = str;
    }

    @Override
    public void onNext(JSONObject jSONObject) {
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("Image Id", this.model.getId());
        hashMap.put("Customer Id", SDKUtility.getCustomer().id);
        // Only an action equal to "like", ignoring case, is tracked as "Image Like"; every other
        // string, including "unlike", is tracked as "Image Unlike".
        if (this.action.equalsIgnoreCase("like")) {
            this.fragment.sessionHelper.trackEvent("Image Like", hashMap);
        } else {
            this.fragment.sessionHelper.trackEvent("Image Unlike", hashMap);
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
