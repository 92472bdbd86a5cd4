/*
 * Runs a paged product search when the Observable is subscribed and packs the reply into the
 * untyped slots of one ConfigModel. Each product passes through ProductParser with no preselected
 * variant and is marked as not fully detailed. Keywords and categories are read by Gson and become
 * empty lists when absent.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ecommerce.plobalapps.shopify.parser.ProductParser;
import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;

/**
 * Searches the store's products: POST base URL + "search" with {"query", "page"}. Reply
 * {"products": [product], "products_end", "keywords": [String], "categories": [category]} ->
 * object4 the products (null when none), object1 products_end (Boolean), object2 the keywords,
 * object3 the categories; "error" other than 0 fails.
 */
public class SearchRequest {
    private final Context context;
    private final String query;
    private final int page;

    public SearchRequest(Context context, String query, int page) {
        this.context = context.getApplicationContext();
        this.query = query;
        this.page = page;
    }

    public Observable<ConfigModel> execute() {
        return Observable.fromCallable(() -> {
            JSONObject body = new JSONObject();
            body.put("query", query);
            body.put("page", page);
            ResponseModel response = ApiClient.getInstance(context).request(ApiUrlHelper.getInstance(context).getBaseUrl(context)
                    + "search", "application/json; charset=utf-8", "POST", null, body.toString(), null);
            // A null response is treated as no connection.
            if (response == null) {
                throw new Exception("search: no connection");
            }
            JSONObject json = new JSONObject(response.getResponse());
            if (json.optInt("error", 0) != 0) {
                throw new Exception(json.optString("message", "search failed"));
            }
            ConfigModel model = new ConfigModel();
            ArrayList<ProductModel> products = new ArrayList<>();
            // A reply without "products" throws here, so the search fails even when keywords or
            // categories came back.
            JSONArray list = json.getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                // A product that parseProduct cannot read is added as null, so the list length
                // always matches the reply's array.
                products.add(new ProductParser(context).parseProduct(list.getJSONObject(i), "", false));
            }
            // An empty page leaves object4 null, never an empty list.
            model.object4 = products.isEmpty() ? null : products;
            // A missing key counts as the end of results. For example, {"products": []} gives
            // object4 null and object1 true.
            model.object1 = json.optBoolean("products_end", true);
            // optJSONArray returns null both when the key is missing and when it holds a
            // non-array, so either case parses "[]" into an empty list.
            model.object2 = new Gson().fromJson(json.optJSONArray("keywords") == null ? "[]" : json.getJSONArray("keywords").toString(),
                    new TypeToken<ArrayList<String>>() { }.getType());
            model.object3 = new Gson().fromJson(json.optJSONArray("categories") == null ? "[]" : json.getJSONArray("categories").toString(),
                    new TypeToken<ArrayList<CategoryModel>>() { }.getType());
            return model;
        });
    }
}
