/*
 * Runs as an AsyncTask. doInBackground turns the address model into JSON and posts it through
 * CustomerAddressRequest.addresses, returning either the list or the caught exception.
 * onPostExecute, on the main thread, tells the two apart by type. Unlike the customer request, it
 * leaves ApiManager's saved addresses untouched.
 */
package ecommerce.plobalapps.shopify.operations;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Messenger;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Loads a guest's addresses by the guest's e-mail: POST base URL + "customer/guest/addresses" with
 * the address model's JSON (its "email"); reply {"addresses": [AddressModel]} ->
 * callback.onSuccess(the list); a failure -> callback.onFailure(its message).
 */
public class GuestAddressRequest extends AsyncTask<Void, Void, Object> {
    private static final String TAG = "GuestAddressRequest";
    private final Context context;
    private final AddressModel address;
    private final DataCallback callback;

    public GuestAddressRequest(int requestCode, Messenger replyTo, Context context, AddressModel address, String tag,
                               DataCallback callback) {
        this.context = context.getApplicationContext();
        this.address = address;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            // The whole model is sent, so every non-null field Gson writes goes into the body, not
            // just the email; an error reply throws the server's message.
            return CustomerAddressRequest.addresses(context, "customer/guest/addresses", new JSONObject(new Gson().toJson(address)));
        } catch (Exception e) {
            AppLogger.log(TAG, "list: " + e.getMessage());
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // An ArrayList is the reply's list, possibly empty; anything else is the exception
        // returned above.
        if (result instanceof ArrayList) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(((Exception) result).getMessage());
        }
    }
}
