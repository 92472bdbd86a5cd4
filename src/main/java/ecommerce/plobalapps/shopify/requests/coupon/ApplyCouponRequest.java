/*
 * Posts a discount code for the current cart token when the Observable is subscribed and emits a
 * MinimumOrderModel holding the accepted code and its minimum-order text. Only HTTP 200 succeeds.
 * A null response, any other status or a parse failure becomes onError.
 */
package ecommerce.plobalapps.shopify.requests.coupon;

import android.content.Context;

import ecommerce.plobalapps.shopify.data.model.MinimumOrderModel;
import io.reactivex.Observable;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Applies a discount code to the cart of AppConfig.cartToken: POST base URL + "cart/<token>/coupon"
 * {"code"}. Reply {"code", "minimum_order", "cart"} -> the model; any other answer fails with the
 * server's message.
 */
public class ApplyCouponRequest {
    private final Context context;
    private final String code;

    public ApplyCouponRequest(Context context, String code) {
        this.context = context.getApplicationContext();
        this.code = code;
    }

    public Observable<MinimumOrderModel> execute() {
        return Observable.fromCallable(() -> {
            // AppConfig.cartToken is read at subscription time, not at construction, so the URL
            // uses the token current when the call runs.
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "cart/" + AppConfig.cartToken + "/coupon", "application/json; charset=utf-8", "POST", null,
                    new JSONObject().put("code", code).toString(), null);
            if (response == null) {
                throw new Exception("coupon: no connection");
            }
            // The body is parsed before the status check, so a non-JSON error reply fails with a
            // JSONException instead of the server's message.
            JSONObject json = new JSONObject(response.getResponse());
            if (response.getResponse_code() != 200) {
                throw new Exception(json.optString("message", "coupon failed"));
            }
            MinimumOrderModel model = new MinimumOrderModel();
            // "code" is required and its absence throws. minimum_order falls back to "" when
            // missing.
            model.code = json.getString("code");
            model.minimumOrder = json.optString("minimum_order");
            return model;
        });
    }
}
