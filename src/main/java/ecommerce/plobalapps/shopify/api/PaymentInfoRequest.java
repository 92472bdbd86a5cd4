package ecommerce.plobalapps.shopify.api;

import android.content.Context;

import org.json.JSONObject;

import io.reactivex.Observable;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/** Hands a placed order's payment info ({"token"}) to the platform, which records the order. */
public class PaymentInfoRequest {
    private final Context context;
    private final JSONObject paymentInfo;

    public PaymentInfoRequest(Context context, JSONObject paymentInfo) {
        this.context = context;
        this.paymentInfo = paymentInfo;
    }

    /** The platform's answer {"order"}; an error when it has no order for the token. */
    public Observable<JSONObject> execute() {
        return Observable.fromCallable(() -> {
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "orders", "application/json; charset=utf-8", "POST", null, paymentInfo.toString(), null);
            JSONObject json = new JSONObject(response.getResponse());
            if (response.getResponse_code() != 200) {
                throw new Exception(json.optString("message"));
            }
            return json;
        });
    }
}
