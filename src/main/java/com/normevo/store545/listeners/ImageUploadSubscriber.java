/*
 * Handles the result of an image upload for ImagesGridFragment. A response with asset.public_url
 * passes that URL to onImageUploaded. A stream error shows an upload-failed message and logs an
 * "Image Upload" analytics event with the customer id and a status. Both paths do nothing once the
 * fragment is not added.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

class ImageUploadSubscriber extends io.reactivex.observers.DisposableObserver<JSONObject> {
    final ImagesGridFragment owner;
    ImageUploadSubscriber(ImagesGridFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNext(JSONObject data) {
        // The isAdded check stops callbacks that arrive after detachment from using the fragment's
        // resources or views.
        if (owner.isAdded()) {
            // Malformed JSON is swallowed by the catch below, ending with no callback and no
            // message.
            try {
                if (data.has("asset")) {
                    JSONObject assetObject = data.getJSONObject("asset");
                    if (assetObject.has("public_url")) {
                        owner.onImageUploaded(assetObject.getString("public_url"));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (owner.isAdded()) {
            owner.showMessage(owner.getString(R.string.upload_failed));
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("Customer Id", SDKUtility.getCustomer().id);
            params.put("Status", "Image upload fail on shopify");
            owner.analyticsTracker.trackEvent("Image Upload", params);
        }
    }

    @Override
    public void onComplete() {

    }
}
