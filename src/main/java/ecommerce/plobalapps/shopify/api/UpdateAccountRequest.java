package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ApiCallback;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Changes the logged-in customer's account e-mail and/or password: POST base URL + "customer/account" with
 * {"customer_access_token", "email" and "password" (each only when given)}. The server ends the customer's
 * sessions on a change. A reply with "error" 0 -> callback.onSuccess(reply); otherwise, or when the call fails,
 * callback.onError(its "message").
 */
public class UpdateAccountRequest extends AsyncTask<Void, Void, Object> {
    private static final String TAG = "UpdateAccountRequest";
    private final Context context;
    private final String password;
    private final String email;
    private final ApiCallback callback;

    /** requestCode and replyTo are the service hub's; the result goes to the callback. */
    public UpdateAccountRequest(int requestCode, Messenger replyTo, Context context, String firstName, String lastName,
                                String phone, String password, String email, ApiCallback callback) {
        this.context = context.getApplicationContext();
        this.password = password;
        this.email = email;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            SDKUtility.getInstance(context);
            JSONObject body = new JSONObject().put("customer_access_token", SDKUtility.getAccessToken());
            if (!TextUtils.isEmpty(email)) {
                body.put("email", email.trim());
            }
            if (!TextUtils.isEmpty(password)) {
                body.put("password", password);
            }
            JSONObject json = ApiClient.getInstance(context).postJson(context, "customer/account", body);
            if (json.optInt("error", 0) != 0) {
                return new Exception(json.optString("message"));
            }
            return json;
        } catch (Exception e) {
            AppLogger.log(TAG, "account: " + e.getMessage());
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            if (result instanceof JSONObject) {
                callback.onSuccess(result);
            } else {
                callback.onError(((Exception) result).getMessage());
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "callback: " + e.getMessage());
        }
    }
}
