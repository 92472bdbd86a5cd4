/*
 * Builds a lazy request for one page of reviews: nothing is sent until subscription, and the
 * callable then runs on the scheduler the caller picks.
 */
package com.normevo.store545.activities;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Observable;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.integrations.DataPassingModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * One page (from 1) of a product's reviews from the reviews integration: GET
 * reviews?product_id=&type=&page= -> {"reviews": DataPassingModel}.
 */
class ReviewsRequest {
    static Observable<DataPassingModel> page(Context context, String productId, String type, int page) {
        return Observable.fromCallable(() -> {
            // For product 42, type x and page 2, the query is product_id=42&type=x&page=2; the
            // values are joined exactly as given.
            String query = "product_id=" + productId + "&type=" + type + "&page=" + page;
            ResponseModel response = ApiClient.getInstance(context).request(
                    ApiUrlHelper.getInstance(context).getBaseUrl(context) + "reviews", null, "GET", query, null, null);
            // A null response or any status other than 200 throws, which fromCallable delivers to
            // the subscriber as onError.
            if (response == null || response.getResponse_code() != 200) {
                throw new Exception("reviews of " + productId + " not loaded");
            }
            // Only the "reviews" object is re-serialized and mapped by Gson; a body without that
            // key throws a JSONException, which also arrives as onError.
            return new Gson().fromJson(new org.json.JSONObject(response.getResponse()).getJSONObject("reviews").toString(),
                    DataPassingModel.class);
        });
    }
}
