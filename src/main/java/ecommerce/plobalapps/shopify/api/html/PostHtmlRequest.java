/*
 * Wraps one POST of a JSON body, with headers taken from a JSON object, in a cold Observable that
 * emits the reply text. Nothing is sent until subscription, and each subscription sends the
 * request again. Every failure is logged with the url and then rethrown, so it reaches the
 * subscriber as onError.
 */
package ecommerce.plobalapps.shopify.api.html;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * Fetches an integration's HTML: POSTs the JSON body, with the given headers, to the url; emits the reply text.
 * A failed call (or an HTTP error) is an Observable error.
 */
public class PostHtmlRequest {
    private static final String TAG = "PostHtmlRequest";
    private final String url;
    private final JSONObject body;
    private final JSONObject headers;

    public PostHtmlRequest(String url, JSONObject body, JSONObject headers) {
        this.url = url;
        this.body = body;
        this.headers = headers;
    }

    public Observable<String> request() {
        return Observable.fromCallable(() -> {
            try {
                Request.Builder builder = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
                // Each key of the headers object becomes one request header, with its value read
                // as a string.
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.addHeader(key, headers.getString(key));
                }
                // A new client is built for each call, with one-minute connect and read timeouts.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES).build();
                // try-with-resources closes the response whether the body is read or an exception
                // is thrown.
                try (Response response = client.newCall(builder.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new Exception("HTTP " + response.code());
                    }
                    // A 2xx reply with no body emits "" rather than failing.
                    return response.body() == null ? "" : response.body().string();
                }
            } catch (Exception e) {
                AppLogger.log(TAG, "request " + url + ": " + e.getMessage());
                // Rethrowing after logging lets fromCallable deliver the exception to the
                // subscriber.
                throw e;
            }
        });
    }
}
