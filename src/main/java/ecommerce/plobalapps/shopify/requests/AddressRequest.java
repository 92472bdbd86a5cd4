/*
 * Posts an address operation for the logged-in customer on an AsyncTask worker thread and returns
 * the server's address list to the callback on the main thread. doInBackground returns either an
 * ArrayList of AddressModel or a String message. onPostExecute picks onSuccess or onFailure by
 * that type alone.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Messenger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * An address request of the customer: POST base URL + "address" with {"TAG": tag, "address":
 * AddressModel, "customer_access_token": token of the logged-in customer}. Reply {"addresses":
 * [AddressModel]} -> callback.onSuccess(ArrayList of AddressModel); a failed call or a reply with
 * "error" other than 0 -> callback.onFailure(its "message").
 */
public class AddressRequest extends AsyncTask<Void, Void, Object> {
    private static final String TAG = "AddressRequest";
    private final Context context;
    private final AddressModel address;
    private final String tag;
    private final ResponseCallback callback;

    /**
     * requestCode and replyTo are the service hub's request code and reply messenger; the result
     * goes to the callback.
     */
    public AddressRequest(int requestCode, Messenger replyTo, Context context, AddressModel address, String tag,
                          ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.address = address;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            JSONObject body = new JSONObject();
            body.put("TAG", tag);
            // Gson serialises the AddressModel and org.json parses it again, so the address nests
            // as an object rather than as a quoted string.
            body.put("address", new JSONObject(new Gson().toJson(address)));
            SDKUtility.getInstance(context);
            CustomerModel customer = SDKUtility.getCustomer();
            // Without a stored customer or token, the key is left out instead of being sent as
            // null.
            if (customer != null && customer.customerAccessToken != null) {
                body.put("customer_access_token", customer.customerAccessToken.accessToken);
            }
            String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "address";
            // A fresh client is built for each call, with one-minute connect and read limits.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES).build();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            String text;
            // The body is read before the status check so that try-with-resources can close the
            // response. A non-2xx status returns text such as "HTTP 404", which reaches onFailure.
            try (Response response = client.newCall(request).execute()) {
                text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    return "HTTP " + response.code();
                }
            }
            JSONObject json = new JSONObject(text);
            if (json.optInt("error", 0) != 0) {
                return json.optString("message", "");
            }
            // A reply without "addresses" makes getJSONArray throw, which lands in the catch. An
            // empty array yields an empty list, and that still goes to onSuccess.
            ArrayList<AddressModel> addresses = new Gson().fromJson(json.getJSONArray("addresses").toString(),
                    new TypeToken<ArrayList<AddressModel>>() { }.getType());
            return addresses;
        } catch (Exception e) {
            AppLogger.log(TAG, "address " + tag + ": " + e.getMessage());
            // String.valueOf keeps the result a String even when the exception has no message, so
            // onPostExecute still routes it to onFailure.
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // An exception thrown by the callback is logged, not rethrown, so it does not escape onto
        // the main thread.
        try {
            if (result instanceof ArrayList) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "callback: " + e.getMessage());
        }
    }
}
