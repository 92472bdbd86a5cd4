package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.normevo.store545.R;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * A change to the checkout of AppConfig.cartToken, on its own thread: its code says what it is about
 * (35 the discount code, 44 the shipping, 45 a gift card; -1 a gift card when the bundle has
 * tag_model_json, else the discount code) and the bundle's "TAG" what to do: tag_apply the code
 * tag_code, remove it (a gift card by its JSON in tag_model_json), set_shipping_charge the rate whose
 * JSON that key holds, anything else (shipping_charge_id, list) reads the checkout as it is. The
 * server's checkout is kept (merged into SDKUtility.getCheckoutNew's, AppConfig.couponCode and appliedGiftCards)
 * and its JSON is given to onSuccess on the main thread, else the server's message to onFailure.
 */
public class ShopifyRequestTask extends Thread {
    public static final int DISCOUNT_CODE = 35;
    public static final int SHIPPING = 44;
    public static final int GIFT_CARD = 45;

    protected final int code;
    protected final Context context;
    protected final Bundle bundle;
    private ResponseCallback callback;

    public ShopifyRequestTask(int code, Object handler, Context context, Bundle bundle, ResponseCallback callback) {
        this(code, context, bundle);
        this.callback = callback;
    }

    protected ShopifyRequestTask(int code, Context context, Bundle bundle) {
        this.code = code;
        this.context = context.getApplicationContext();
        this.bundle = bundle;
    }

    /** The bundle of a request that reads the checkout: "TAG" = tag. */
    protected static Bundle listBundle(String tag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", tag);
        return bundle;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        boolean ok = false;
        Object result;
        try {
            result = result(call(context, code, bundle));
            ok = true;
        } catch (Exception e) {
            result = e.getMessage();
        }
        final boolean success = ok;
        final Object answer = result;
        new Handler(Looper.getMainLooper()).post(() -> deliver(success, answer));
    }

    /** What onSuccess gets of the server's checkout. */
    protected Object result(JSONObject checkout) throws Exception {
        return checkout.toString();
    }

    protected void deliver(boolean success, Object result) {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }

    /** Carries the request out (see the class) and returns the server's checkout; throws with its message. */
    public static JSONObject call(Context context, int code, Bundle bundle) throws Exception {
        String tag = String.valueOf(bundle.getSerializable("TAG"));
        String modelKey = context.getString(R.string.tag_model_json);
        if (code == -1) {
            code = bundle.containsKey(modelKey) ? GIFT_CARD : DISCOUNT_CODE;
        }
        String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "checkout/" + AppConfig.cartToken;
        String method = "GET";
        String body = null;
        boolean apply = context.getString(R.string.tag_apply).equals(tag);
        if (code == SHIPPING && context.getString(R.string.set_shipping_charge).equals(tag)) {
            method = "PUT";
            url += "/shipping_line";
            body = new JSONObject().put("id", new JSONObject(bundle.getString(tag)).getString("id")).toString();
        } else if (code != SHIPPING && (apply || context.getString(R.string.remove).equals(tag))) {
            url += code == GIFT_CARD ? "/gift_cards" : "/discount";
            if (apply) {
                method = "POST";
                body = new JSONObject().put("code", bundle.getString(context.getString(R.string.tag_code))).toString();
            } else {
                method = "DELETE";
                if (code == GIFT_CARD) {
                    url += "/" + Uri.encode(new JSONObject(bundle.getString(modelKey)).getString("code"));
                }
            }
        }
        ResponseModel response = ApiClient.getInstance(context).request(url, "application/json; charset=utf-8", method, null, body, null);
        if (response == null) {
            throw new Exception(context.getString(R.string.check_internet));
        }
        JSONObject json = new JSONObject(response.getResponse());
        if (response.getResponse_code() != 200) {
            throw new Exception(json.optString("message"));
        }
        JSONObject checkout = json.getJSONObject("checkout");
        SDKUtility.getInstance(context).setCheckoutNew(checkout);
        AppConfig.couponCode = checkout.optString("discount_code");
        AppConfig.appliedGiftCards.clear();
        JSONArray cards = checkout.getJSONArray("gift_cards");
        for (int i = 0; i < cards.length(); i++) {
            AppConfig.appliedGiftCards.add(cards.getJSONObject(i).getString("code"));
        }
        return checkout;
    }
}
