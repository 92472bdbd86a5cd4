/*
 * Fetches the countries with their provinces as an Observable that does its work only when
 * subscribed and emits one ArrayList of CountryModel. The bundle's parameters are copied into the
 * JSON body and posted with a fresh client that has one-minute timeouts. HTTP failures, server
 * error flags and parse failures are all logged and then surface as onError.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CountryModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Loads the countries: POST base URL + "countries" with the bundle's string values as JSON;
 * reply {"countries": [{"name", "provinces": [{"name"}]}]}; "error" other than 0 fails.
 */
public class CountryRequest {
    private static final String TAG = "CountryRequest";
    private final Context context;
    private final Bundle params;

    public CountryRequest(Context context, Bundle params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public Observable<ArrayList<CountryModel>> observable() {
        return Observable.fromCallable(() -> {
            try {
                JSONObject body = new JSONObject();
                // A null bundle posts an empty JSON object.
                if (params != null) {
                    for (String key : params.keySet()) {
                        // getString returns null for a key holding a non-String value, and
                        // JSONObject.put with a null value removes the key, so such entries are
                        // dropped.
                        body.put(key, params.getString(key));
                    }
                }
                String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "countries";
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES).build();
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .build();
                String text;
                // The body is read inside try-with-resources before the status check, so the
                // response is closed before any exception propagates.
                try (Response response = client.newCall(request).execute()) {
                    text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new Exception("countries: HTTP " + response.code());
                    }
                }
                JSONObject json = new JSONObject(text);
                if (json.optInt("error", 0) != 0) {
                    throw new Exception(json.optString("message", "countries failed"));
                }
                ArrayList<CountryModel> countries = new Gson().fromJson(json.getJSONArray("countries").toString(),
                        new TypeToken<ArrayList<CountryModel>>() { }.getType());
                return countries;
            } catch (Exception e) {
                AppLogger.log(TAG, "observable: " + e.getMessage());
                // Rethrowing after logging makes fromCallable deliver the failure as onError.
                throw e;
            }
        });
    }
}
