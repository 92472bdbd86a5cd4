package ecommerce.plobalapps.shopify.operations;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Messenger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Loads the logged-in customer's saved addresses: POST base URL + "customer/addresses" with
 * {"customer_access_token"}; reply {"addresses": [AddressModel]}. They become ApiManager's saved
 * addresses and callback.onSuccess(the list) runs; a failure -> callback.onFailure(its message).
 */
public class CustomerAddressRequest extends AsyncTask<Void, Void, Object> {
    private static final String TAG = "CustomerAddressRequest";
    private final Context context;
    private final DataCallback callback;

    /** requestCode and replyTo are the service hub's; tag names the operation ("list"). */
    public CustomerAddressRequest(int requestCode, Messenger replyTo, Context context, String tag, DataCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            SDKUtility.getInstance(context);
            return addresses(context, "customer/addresses", new JSONObject().put("customer_access_token", SDKUtility.getAccessToken()));
        } catch (Exception e) {
            AppLogger.log(TAG, "list: " + e.getMessage());
            return e;
        }
    }

    /** POSTs the body and reads the reply's "addresses"; an error reply throws its message. */
    static ArrayList<AddressModel> addresses(Context context, String path, JSONObject body) throws Exception {
        JSONObject json = ApiClient.getInstance(context).postJson(context, path, body);
        if (json.optInt("error", 0) != 0) {
            throw new Exception(json.optString("message"));
        }
        return new Gson().fromJson(json.getJSONArray("addresses").toString(), new TypeToken<ArrayList<AddressModel>>() { }.getType());
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof ArrayList) {
            ApiManager.getInstance(context).getSavedAddresses().clear();
            ApiManager.getInstance(context).getSavedAddresses().addAll((ArrayList<AddressModel>) result);
            callback.onSuccess(result);
        } else {
            callback.onFailure(((Exception) result).getMessage());
        }
    }
}
