package plobalapps.android.baselib.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.entity.StringEntity;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * Sends one request with the headers added to it and hands the status, headers and body to the
 * {@link ResponseHandler}.
 */
public class RequestBuilder {
    private static final String TAG = "RequestBuilder";

    private final AsyncHttpClient client = new AsyncHttpClient();
    private final ResponseHandler handler;

    public RequestBuilder(ResponseHandler handler) {
        this.handler = handler;
    }

    public void addHeader(String name, String value) {
        client.addHeader(name, value);
    }

    public void get(String url) {
        try {
            client.get(url, handler);
        } catch (Exception e) {
            AppLogger.log(TAG, "get " + url + ": " + e.getMessage());
        }
    }

    /**
     * Posts body as JSON.
     */
    public void post(Context context, String url, String body) {
        try {
            client.post(context, url, new StringEntity(body, "UTF-8"), "application/json", handler);
        } catch (Exception e) {
            AppLogger.log(TAG, "post " + url + ": " + e.getMessage());
        }
    }
}
