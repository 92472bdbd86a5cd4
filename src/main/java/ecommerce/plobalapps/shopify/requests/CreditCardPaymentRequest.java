/*
 * Sends a card payment for the current cart on a dedicated thread started by execute(), then posts
 * the outcome to the main looper. The request body combines the card JSON from the bundle with the
 * Gson-serialised billing address. Only HTTP 200 counts as paid and yields the order JSON as a
 * string. Any other code, a null response or an exception yields a message for onFailure.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.normevo.store545.R;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Pays the checkout of AppConfig.cartToken by card, on its own thread: the card's JSON (tag_model_json)
 * and the billing address go to the server's checkout, whose card billing stand-in decides. onSuccess
 * gets the order's JSON, onFailure the server's message (both on the main thread).
 */
public class CreditCardPaymentRequest extends Thread {
    private final Context context;
    private final Bundle bundle;
    private final Checkout.Address address;
    private final ResultCallback callback;

    public CreditCardPaymentRequest(int code, Object handler, Context context, Bundle bundle, Checkout.Address address,
                                    ResultCallback callback) {
        this.context = context.getApplicationContext();
        this.bundle = bundle;
        this.address = address;
        this.callback = callback;
    }

    public void execute() {
        // start() runs run() on this thread. A second call throws IllegalThreadStateException.
        start();
    }

    @Override
    public void run() {
        boolean paid = false;
        Object result;
        try {
            // A null address is sent as JSON null, so the billing_address key is always present.
            JSONObject body = new JSONObject()
                    .put("card", new JSONObject(bundle.getString(context.getString(R.string.tag_model_json))))
                    .put("billing_address", address == null ? JSONObject.NULL : new JSONObject(new Gson().toJson(address)));
            String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "checkout/" + AppConfig.cartToken + "/card_payment";
            ResponseModel response = ApiClient.getInstance(context).request(url, "application/json; charset=utf-8", "POST", null, body.toString(), null);
            // A null ResponseModel is treated as no connection and reported with the
            // check-internet text.
            if (response == null) {
                throw new Exception(context.getString(R.string.check_internet));
            }
            JSONObject json = new JSONObject(response.getResponse());
            // A 200 reply without "order" throws in getJSONObject before paid is set, so it ends
            // in onFailure.
            result = response.getResponse_code() == 200 ? json.getJSONObject("order").toString() : json.optString("message");
            paid = response.getResponse_code() == 200;
        } catch (Exception e) {
            result = e.getMessage();
        }
        final boolean success = paid;
        final Object answer = result;
        // Whatever the outcome, the callback runs on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(answer);
            } else {
                callback.onFailure(answer);
            }
        });
    }
}
