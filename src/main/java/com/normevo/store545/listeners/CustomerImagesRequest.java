/*
 * Wraps each customer-images endpoint in an RxJava Observable. The blocking OkHttp call runs
 * inside fromCallable, so it runs only on subscription and on the subscriber's scheduler. Every
 * method builds a path under the store's base URL and goes through call, which sends a POST when
 * there is a body and a GET otherwise. The customer id comes from SDKUtility's current customer,
 * or is an empty string when no customer is set.
 */
package com.normevo.store545.listeners;

import android.content.Context;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * The customer images calls: a page of images (the reply's text), a like or unlike, an upload of
 * a picture's bytes and the new image record (the reply's JSON). The signed-in customer is sent.
 */
class CustomerImagesRequest {

    static Observable<String> page(Context context, int page) {
        // The customer id is read inside the callable, that is, when the Observable is subscribed
        // rather than when page is called.
        return Observable.fromCallable(() -> call(context, "customer-images?page=" + page + "&customer_id=" + customerId(), null, null));
    }

    static Observable<JSONObject> like(Context context, String imageId, String action) throws Exception {
        // The body is built as soon as like is called, which fixes the customer id at that moment.
        // JSONObject.put can throw, which is why the method declares Exception.
        JSONObject body = new JSONObject().put("customer_id", customerId()).put("action", action);
        return Observable.fromCallable(() -> new JSONObject(call(context, "customer-images/" + imageId + "/like",
                "application/json", body.toString().getBytes("UTF-8"))));
    }

    static Observable<JSONObject> uploadFile(Context context, byte[] picture) {
        // The raw bytes go out as image/jpeg. A reply that is not a JSON object makes the
        // Observable emit an error.
        return Observable.fromCallable(() -> new JSONObject(call(context, "customer-images/files", "image/jpeg", picture)));
    }

    static Observable<JSONObject> addImage(Context context, String url) throws Exception {
        JSONObject body = new JSONObject().put("customer_id", customerId()).put("image_url", url)
                .put("customer_name", SDKUtility.getCustomer() == null ? "" : SDKUtility.getCustomer().firstName);
        return Observable.fromCallable(() -> new JSONObject(call(context, "customer-images",
                "application/json", body.toString().getBytes("UTF-8"))));
    }

    private static String customerId() {
        return SDKUtility.getCustomer() == null ? "" : SDKUtility.getCustomer().id;
    }

    /** GET (no body) or POST of the body; fails unless the reply is 2xx. */
    private static String call(Context context, String path, String type, byte[] body) throws Exception {
        Request.Builder request = new Request.Builder().url(ApiUrlHelper.getInstance(context).getBaseUrl(context) + path);
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse(type), body));
        }
        // try-with-resources closes the response even when the status check below throws.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // A status outside 2xx reaches the subscriber as an error carrying the path, the
                // status code and the body text.
                throw new Exception(path + ": HTTP " + response.code() + " " + text);
            }
            return text;
        }
    }
}
