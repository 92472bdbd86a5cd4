/*
 * Sends the customer's edited profile on an AsyncTask worker thread, stores the customer from the
 * reply locally, and reports it to the callback on the main thread. doInBackground returns either
 * the new CustomerModel or an Exception. onPostExecute chooses onSuccess or onError by that type.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Updates the logged-in customer's details: POST base URL + "customer/update" with {"customer_access_token",
 * "email", "firstName", "lastName", "phone" (when given)}. Reply {"customer": {...}}: the stored customer takes
 * the new details and callback.onSuccess(the customer) runs; a failed call or a reply with "error" other than 0
 * -> callback.onError(its "message").
 */
public class UpdateCustomerRequest extends AsyncTask<Void, Void, Object> {
    private static final String TAG = "UpdateCustomerRequest";
    private final Context context;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final ResultCallback callback;

    /** requestCode and replyTo are the service hub's; the result goes to the callback. */
    public UpdateCustomerRequest(int requestCode, Messenger replyTo, Context context, String email, String firstName,
                                 String lastName, String phone, String birthday, ResultCallback callback) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            SDKUtility.getInstance(context);
            // The stored customer is read before the call so its access token can be copied onto
            // the reply afterwards.
            CustomerModel customer = SDKUtility.getCustomer();
            JSONObject body = new JSONObject().put("customer_access_token", SDKUtility.getAccessToken());
            body.put("email", email);
            body.put("firstName", firstName);
            body.put("lastName", lastName);
            // A null or empty phone leaves the key out instead of sending a blank value.
            if (!TextUtils.isEmpty(phone)) {
                body.put("phone", phone);
            }
            JSONObject json = ApiClient.getInstance(context).postJson(context, "customer/update", body);
            if (json.optInt("error", 0) != 0) {
                // The server error is returned as an Exception rather than thrown, so
                // onPostExecute can pass on its message. optString gives "" when "message" is
                // absent.
                return new Exception(json.optString("message"));
            }
            CustomerModel updated = new Gson().fromJson(json.getJSONObject("customer").toString(), CustomerModel.class);
            // The stored customer's token replaces whatever the parsed reply holds. With no stored
            // customer, it stays null.
            updated.customerAccessToken = customer == null ? null : customer.customerAccessToken;
            // The customer is saved only after a successful parse, so a failed update leaves the
            // stored customer unchanged.
            SDKUtility.getInstance(context).setCustomer(updated);
            return updated;
        } catch (Exception e) {
            AppLogger.log(TAG, "update: " + e.getMessage());
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (result instanceof CustomerModel) {
                callback.onSuccess(result);
            } else {
                // Every result that is not a CustomerModel is an Exception from doInBackground, so
                // this cast holds. A callback that throws is logged instead of escaping.
                callback.onError(((Exception) result).getMessage());
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "callback: " + e.getMessage());
        }
    }
}
