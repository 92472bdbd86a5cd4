/*
 * Loads category data for a path relative to the API base URL, issuing the GET only when the
 * returned Observable is subscribed. Both public methods pass the id given at construction to
 * load. The reply's categories array is placed unparsed, as a JSONArray, in ConfigModel.object2.
 */
package ecommerce.plobalapps.shopify.requests.category;

import android.content.Context;

import org.json.JSONObject;

import io.reactivex.Observable;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Loads categories from the store: getCategories() and request() GET base URL + the given path
 * (the category source's url). Reply
 * {"categories": [category {category_id, category_name, title, items: [categories], ...}]} ->
 * object2 that JSONArray; "error" other than 0 fails.
 */
public class CategoryRequest {
    private static final String TAG = "CategoryRequest";
    private final Context context;
    private final String id;

    public CategoryRequest(Context context, String id) {
        this.context = context.getApplicationContext();
        this.id = id;
    }

    /**
     * Gives the same path and result as request().
     */
    public Observable<ConfigModel> getCategories() {
        return load(id);
    }

    public Observable<ConfigModel> request() {
        return load(id);
    }

    private Observable<ConfigModel> load(String path) {
        return Observable.fromCallable(() -> {
            String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + path;
            ResponseModel response = ApiClient.getInstance(context).request(url, null, "GET", null, null, null);
            // A null response means no connection. The message names the full URL.
            if (response == null) {
                throw new Exception("categories: no connection to " + url);
            }
            JSONObject json = new JSONObject(response.getResponse());
            // The server's message is logged with the path before it is thrown as onError.
            if (json.optInt("error", 0) != 0) {
                AppLogger.log(TAG, path + ": " + json.optString("message"));
                throw new Exception(json.optString("message", "categories failed"));
            }
            ConfigModel model = new ConfigModel();
            // A reply without "categories" throws here and becomes an error.
            model.object2 = json.getJSONArray("categories");
            return model;
        });
    }
}
