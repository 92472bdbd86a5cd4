package ecommerce.plobalapps.shopify.order;

import android.content.Context;

import org.json.JSONObject;

import io.reactivex.Observable;
import plobalapps.android.baselib.network.ApiClient;

/**
 * Tells the shop-app platform about an order placed in the web checkout: POST base URL + "orders"
 * with the request JSON ({"token": the checkout's cart token}); reply {"order": {...}}; "error"
 * other than 0 fails.
 */
public class OrderRequest {
    private final Context context;
    private final JSONObject request;

    public OrderRequest(Context context, JSONObject request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public Observable<JSONObject> execute() {
        return Observable.fromCallable(() -> {
            JSONObject json = ApiClient.getInstance(context).postJson(context, "orders", request);
            if (json.optInt("error", 0) != 0) {
                throw new Exception(json.optString("message", "order failed"));
            }
            return json;
        });
    }
}
