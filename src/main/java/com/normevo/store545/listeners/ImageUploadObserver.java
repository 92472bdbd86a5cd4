/*
 * Reports the result of a customer image upload in the images grid fragment. Each outcome shows a
 * success or failure message. When the response has an "error" field, an "Image Upload" analytics
 * event is sent with the customer id and a status. On success the event carries the uploaded image
 * id, and on failure it carries the error code and message.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

class ImageUploadObserver extends io.reactivex.observers.DisposableObserver<JSONObject> {
    final ImagesGridFragment fragment;

    ImageUploadObserver(ImagesGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        if(this.fragment.isAdded()) {
            ImagesGridFragment fragment = this.fragment;
            fragment.showMessage(fragment.getString(R.string.upload_failed));
        }

    }

    @Override
    public void onNext(JSONObject response) {
        if(this.fragment.isAdded()) {
            try {
                // Without an "error" field no message is shown and no event is tracked.
                if(response.has("error")) {
                    LinkedHashMap<String, Object> eventData = new LinkedHashMap<>();
                    // An error value of 0 means the upload succeeded; any other value is handled
                    // as a failure.
                    if(response.getInt("error") == 0) {
                        if(response.has("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // The image id is added only when data.images is present, so a success
                            // without it sends the event with no fields.
                            if(data.has("images")) {
                                String imageId = data.getJSONObject("images").getString("id");
                                eventData.put("Image Id", imageId);
                                eventData.put("Customer Id", SDKUtility.getCustomer().id);
                                eventData.put("Status", "Success");
                            }
                        }

                        ImagesGridFragment fragment = this.fragment;
                        fragment.showMessage(fragment.getString(R.string.upload_successfully));
                    } else {
                        eventData.put("Customer Id", SDKUtility.getCustomer().id);
                        eventData.put("Status", "Fail");
                        eventData.put(" Error Code", response.getInt("error"));
                        if(response.has("message")) {
                            eventData.put(" Error Message", response.getString("message"));
                        }

                        ImagesGridFragment fragment = this.fragment;
                        fragment.showMessage(fragment.getString(R.string.upload_failed));
                    }

                    // The event is sent once per response, after the success or failure branch has
                    // filled the map.
                    this.fragment.analytics.trackEvent("Image Upload", eventData);
                }
            } catch (Exception e) {
                // malformed responses are ignored
            }

        }
    }

    @Override
    public void onComplete() {
    }
}
