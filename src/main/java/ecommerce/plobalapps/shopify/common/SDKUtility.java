package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Keeps the logged-in customer and the current checkout. The customer is stored as JSON under
 * "CUSTOMERNEWOBJECT" in the SharedPreferences file "user_new_basic_details", beside its
 * key-value pairs "ID" and "EMAIL"; the checkout as JSON under "checkout" in "ecom_data".
 */
public class SDKUtility {
    private static final String TAG = "SDKUtility";
    static final String CUSTOMER_PREFS = "user_new_basic_details";
    static final String CUSTOMER_KEY = "CUSTOMERNEWOBJECT";

    private static SDKUtility instance;
    private static CustomerModel customer;
    private static boolean customerLoaded;
    private final Context context;

    private SDKUtility(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SDKUtility getInstance(Context context) {
        if (instance == null) {
            instance = new SDKUtility(context);
        }
        if (!customerLoaded) {
            instance.loadCustomer();
        }
        return instance;
    }

    /**
     * The logged-in customer, null when there is none (or before any getInstance call).
     */
    public static CustomerModel getCustomer() {
        return customer;
    }

    /**
     * The logged-in customer's access token, "" when there is none.
     */
    public static String getAccessToken() {
        return customer == null || customer.customerAccessToken == null || customer.customerAccessToken.accessToken == null
                ? "" : customer.customerAccessToken.accessToken;
    }

    /**
     * Stores the customer (null clears it along with its key-value pairs).
     */
    public void setCustomer(CustomerModel newCustomer) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(CUSTOMER_PREFS, Context.MODE_PRIVATE).edit();
            if (newCustomer == null) {
                editor.remove(CUSTOMER_KEY).remove("ID").remove("EMAIL");
            } else {
                editor.putString(CUSTOMER_KEY, new Gson().toJson(newCustomer))
                        .putString("ID", newCustomer.id == null ? "" : newCustomer.id)
                        .putString("EMAIL", newCustomer.email == null ? "" : newCustomer.email);
            }
            editor.apply();
            customer = newCustomer;
            customerLoaded = true;
        } catch (Exception e) {
            AppLogger.log(TAG, "setCustomer: " + e.getMessage());
        }
    }

    /**
     * The current checkout, null when none is stored.
     */
    public Checkout getCheckoutNew() {
        try {
            String json = context.getSharedPreferences(Utility.ECOM_DATA, Context.MODE_PRIVATE).getString("checkout", "");
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, Checkout.class);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getCheckoutNew: " + e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the checkout's parts that the reply carries (JSON keys), merged into the stored checkout.
     */
    public void setCheckoutNew(org.json.JSONObject parts) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(Utility.ECOM_DATA, Context.MODE_PRIVATE);
            org.json.JSONObject checkout = new org.json.JSONObject(prefs.getString("checkout", "{}"));
            for (java.util.Iterator<String> keys = parts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                checkout.put(key, parts.get(key));
            }
            prefs.edit().putString("checkout", checkout.toString()).apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "setCheckoutNew: " + e.getMessage());
        }
    }

    CustomerModel loadCustomer() {
        try {
            String json = context.getSharedPreferences(CUSTOMER_PREFS, Context.MODE_PRIVATE).getString(CUSTOMER_KEY, "");
            customer = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, CustomerModel.class);
            customerLoaded = true;
        } catch (Exception e) {
            AppLogger.log(TAG, "loadCustomer: " + e.getMessage());
        }
        return customer;
    }
}
