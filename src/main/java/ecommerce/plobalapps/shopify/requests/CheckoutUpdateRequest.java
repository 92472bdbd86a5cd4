package ecommerce.plobalapps.shopify.requests;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.data.checkout.shipping.ShippingRate;
import ecommerce.plobalapps.shopify.tasks.ShopifyRequestTask;
import plobalapps.android.baselib.callbacks.ResponseCallback;

import java.util.List;

/**
 * The shipping rates that the checkout, as it now stands, offers: onSuccess gets a List of ShippingRate
 * (the tag, "list", reads the checkout; see ShopifyRequestTask).
 */
public class CheckoutUpdateRequest extends ShopifyRequestTask {

    public CheckoutUpdateRequest(int code, Object handler, Context context, String tag, Bundle bundle, ResponseCallback callback) {
        super(SHIPPING, handler, context, listBundle(tag), callback);
    }

    @Override
    protected Object result(JSONObject checkout) {
        JSONArray rates = checkout.optJSONArray("shipping_rates");
        return new Gson().<List<ShippingRate>>fromJson(rates == null ? "[]" : rates.toString(),
                new TypeToken<List<ShippingRate>>() { }.getType());
    }
}
