package ecommerce.plobalapps.shopify.operations;

import android.content.Context;

import io.reactivex.Observable;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Applies a gift card to the cart of AppConfig.cartToken: POST base URL + "cart/<token>/gift_cards"
 * {"code"}. Reply {"code", "cart"} -> the applied code; any other answer fails with the server's message.
 */
public class GiftCardRequest {
    private final Context context;

    public GiftCardRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public Observable<String> checkGiftCard(String code) {
        return Observable.fromCallable(() -> {
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "cart/" + AppConfig.cartToken + "/gift_cards", "application/json; charset=utf-8", "POST", null,
                    new JSONObject().put("code", code).toString(), null);
            if (response == null) {
                throw new Exception("gift card: no connection");
            }
            JSONObject json = new JSONObject(response.getResponse());
            if (response.getResponse_code() != 200) {
                throw new Exception(json.optString("message", "gift card failed"));
            }
            return json.getString("code");
        });
    }
}
