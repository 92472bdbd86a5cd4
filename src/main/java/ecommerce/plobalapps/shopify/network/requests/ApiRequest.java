/*
 * Works in two steps. The constructor copies the headers into a Request.Builder and turns the body
 * into text. getObservable runs the POST only when subscribed, on the subscribing thread. Each
 * subscription builds its own OkHttpClient with one-minute connect and read timeouts.
 */
package ecommerce.plobalapps.shopify.network.requests;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * POSTs a JSON body to a URL with the given headers (a JSON object of names and values) and emits
 * the reply body as text.
 */
public class ApiRequest {
    private static final String TAG = "ApiRequest";
    private final String url;
    private final String body;
    private final Request.Builder builder = new Request.Builder();

    public ApiRequest(String url, JSONObject body, JSONObject headers) throws JSONException {
        this.url = url;
        // The body becomes text here, so later changes to the JSONObject don't reach the request.
        this.body = body.toString();
        Iterator<String> names = headers.keys();
        while (names.hasNext()) {
            String name = names.next();
            builder.addHeader(name, headers.getString(name));
        }
    }

    public Observable<String> getObservable() {
        return Observable.fromCallable(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES).build();
                Request request = builder.url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                        .build();
                // try-with-resources closes the response, releasing the connection, both on
                // success and on the HTTP error thrown below.
                try (Response response = client.newCall(request).execute()) {
                    // A reply without a body yields "" rather than null.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new Exception("POST " + url + ": HTTP " + response.code());
                    }
                    return text;
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "getObservable: " + e.getMessage());
                // Rethrowing after logging makes the Observable emit onError with the same
                // exception.
                throw e;
            }
        });
    }
}
