package ecommerce.plobalapps.shopify.operations;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * Applies a gift card to the cart of AppConfig.cartToken: POST base URL + "cart/<token>/gift_cards"
 * {"code"}. Reply {"code", "cart"} -> the applied code; any other answer fails with the server's message.
 * Made with a bundle and a callback, execute() applies or removes a gift card of the checkout instead
 * (ShopifyRequestTask, code 45): onSuccess, else onError with the server's message.
 */
public class GiftCardRequest {
    private final Context context;
    private Bundle bundle;
    private ResultCallback callback;

    public GiftCardRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public GiftCardRequest(int code, Object handler, Context context, Bundle bundle, ResultCallback callback) {
        this(context);
        this.bundle = bundle;
        this.callback = callback;
    }

    public void execute() {
        new ShopifyRequestTask(ShopifyRequestTask.GIFT_CARD, null, context, bundle, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onError(error);
            }
        }).execute();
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
