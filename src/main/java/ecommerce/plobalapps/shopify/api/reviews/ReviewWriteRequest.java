package ecommerce.plobalapps.shopify.api.reviews;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import io.reactivex.Observable;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.model.integrations.ReviewWriteModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * Sends a product review to the reviews integration: POST reviews with the review as JSON (the
 * integration's token as a header). Emits the reply; fails with its message when refused.
 */
public class ReviewWriteRequest {
    private final ReviewWriteModel review;
    private final Context context;
    private final String token;

    public ReviewWriteRequest(ReviewWriteModel review, Context context, String token) {
        this.review = review;
        // Keeps the application context, so the request does not hold a reference to a screen's
        // context.
        this.context = context.getApplicationContext();
        this.token = token;
    }

    public Observable<JSONObject> toObservable() {
        // fromCallable defers the blocking call until subscription, and each subscription sends
        // the review again.
        return Observable.fromCallable(() -> {
            android.content.ContentValues headers = new android.content.ContentValues();
            // A null token is sent as an empty "Token" header rather than being left out.
            headers.put("Token", token == null ? "" : token);
            ResponseModel response = ApiClient.getInstance(context).request(
                    ApiUrlHelper.getInstance(context).getBaseUrl(context) + "reviews", "application/json", "POST",
                    null, new Gson().toJson(review), headers);
            // A null response is parsed as {}, so the error below falls back to its default
            // message.
            JSONObject json = new JSONObject(response == null ? "{}" : response.getResponse());
            // Only status 200 is success. Any other code, including other 2xx codes, throws with
            // the reply's "message".
            if (response == null || response.getResponse_code() != 200) {
                throw new Exception(json.optString("message", "The review was not sent."));
            }
            return json;
        });
    }
}
