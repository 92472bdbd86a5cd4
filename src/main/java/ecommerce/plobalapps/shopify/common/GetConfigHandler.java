package ecommerce.plobalapps.shopify.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ThemeModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.FormModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Loads the configuration of one app feature: POST base URL + "config" with the given JSON plus
 * "feature". Reply, for the "account" feature: {"integrations": [IntegrationsModel], "features":
 * [feature]} -> object1 the integrations, object3 the features. For a category feature:
 * {"config": CategoryConfigModel, "list": [category, see DynamicLayoutUtility], "layout_id": id,
 * "source": {"url": categories url}} -> object1 config, object2 ArrayList of LayoutModel, object3
 * layout id, object4 source. For "side_menu": {"list": [category], "theme": ThemeModel, "config":
 * CategoryConfigModel} -> object1 the list, object2 the theme, object3 the config. For the login, guest and register screens: {"skip_enabled",
 * "registration_enabled", "social_providers": [name] or "fields": [FormModel]} -> object1, object2
 * (Booleans), object3 the list. For "order_tracking": {"tracking": {...}, "actions": {...}} ->
 * object1, object2 (JSONObjects). For "sections": {"categories", "updates": [category],
 * "tap_to_refresh", "is_new_updates_available"} -> object1, object3, object4 the reply. For "web_checkout": {"recommendations_enabled", "integrations":
 * [IntegrationsModel]} -> object1 (Boolean), object2. For the More page ("more"): {"config": {...}} -> object1 that
 * JSON as text. For "cart": {"config": {title, restricted_action_ids, has_discount_coupon,
 * has_gift_card}, "integrations", "limespot", "add_ons": [IntegrationsModel]} -> object3, object2,
 * object1, object4. Keys may be absent; a reply with "error" other than 0 fails.
 */
public class GetConfigHandler {
    private static final String TAG = "GetConfigHandler";
    private final Context context;
    private final String feature;
    private final JSONObject data;

    public GetConfigHandler(Context context, String feature, JSONObject data) {
        this.context = context.getApplicationContext();
        this.feature = feature;
        this.data = data;
    }

    public Observable<ConfigModel> sendRequest() {
        return Observable.fromCallable(() -> {
            try {
                JSONObject body = new JSONObject(data.toString());
                body.put("feature", feature);
                String url = ApiUrlHelper.getInstance(context).getBaseUrl(context) + "config";
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES).build();
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .build();
                String text;
                try (Response response = client.newCall(request).execute()) {
                    text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new Exception("config " + feature + ": HTTP " + response.code());
                    }
                }
                JSONObject json = new JSONObject(text);
                if (json.optInt("error", 0) != 0) {
                    throw new Exception(json.optString("message", "config " + feature + " failed"));
                }
                Gson gson = new Gson();
                ConfigModel model = new ConfigModel();
                if ("account".equals(feature)) {
                    if (json.has("integrations")) {
                        model.object1 = gson.fromJson(json.getJSONArray("integrations").toString(),
                                new TypeToken<ArrayList<IntegrationsModel>>() { }.getType());
                    }
                    model.object3 = json.optJSONArray("features");
                } else if ("more".equals(feature)) {
                    model.object1 = json.has("config") ? json.getJSONObject("config").toString() : null;
                } else if ("search".equals(feature)) {
                    // The search page before a query: object2 the suggested keywords, object3 the categories.
                    model.object2 = json.has("keywords") ? gson.fromJson(json.getJSONArray("keywords").toString(), new TypeToken<ArrayList<String>>() { }.getType()) : null;
                    model.object3 = json.has("categories") ? gson.fromJson(json.getJSONArray("categories").toString(), new TypeToken<ArrayList<CategoryModel>>() { }.getType()) : null;
                } else if ("side_menu".equals(feature)) {
                    model.object1 = json.has("list") ? DynamicLayoutUtility.getInstance().getCategoryElementsList(context,
                            json.getJSONArray("list"), "-1") : null;
                    model.object2 = json.has("theme") ? gson.fromJson(json.getJSONObject("theme").toString(), ThemeModel.class) : null;
                    model.object3 = json.has("config") ? gson.fromJson(json.getJSONObject("config").toString(), CategoryConfigModel.class) : null;
                } else if ("product_details".equals(feature) || "customer_images".equals(feature)) {
                    // The product page, customer images: object1 the config JSONObject, object4 an integration.
                    model.object1 = json.optJSONObject("config");
                    if (json.has("integration")) {
                        model.object4 = gson.fromJson(json.getJSONObject("integration").toString(), IntegrationsModel.class);
                    }
                } else if ("login".equals(feature) || "guest".equals(feature) || "register".equals(feature)) {
                    if (json.has("skip_enabled")) {
                        model.object1 = json.getBoolean("skip_enabled");
                    }
                    if (json.has("registration_enabled")) {
                        model.object2 = json.getBoolean("registration_enabled");
                    }
                    if (json.has("social_providers")) {
                        model.object3 = gson.fromJson(json.getJSONArray("social_providers").toString(),
                                new TypeToken<ArrayList<String>>() { }.getType());
                    }
                    if (json.has("fields")) {
                        model.object3 = gson.fromJson(json.getJSONArray("fields").toString(),
                                new TypeToken<ArrayList<FormModel>>() { }.getType());
                    }
                } else if ("cart".equals(feature)) {
                    // The cart page: object3 its config JSONObject; object2 its integrations (under the
                    // config's title), object1 its LimeSpot boxes, object4 its add-ons (IntegrationsModel lists).
                    java.lang.reflect.Type integrations = new TypeToken<ArrayList<IntegrationsModel>>() { }.getType();
                    model.object3 = json.optJSONObject("config");
                    model.object2 = json.has("integrations") ? gson.fromJson(json.getJSONArray("integrations").toString(), integrations) : null;
                    model.object1 = json.has("limespot") ? gson.fromJson(json.getJSONArray("limespot").toString(), integrations) : null;
                    model.object4 = json.has("add_ons") ? gson.fromJson(json.getJSONArray("add_ons").toString(), integrations) : null;
                } else if ("web_checkout".equals(feature)) {
                    // The web checkout sheet: object1 whether it recommends products, object2 its LimeSpot boxes.
                    model.object1 = json.optBoolean("recommendations_enabled");
                    model.object2 = json.has("integrations") ? gson.fromJson(json.getJSONArray("integrations").toString(),
                            new TypeToken<ArrayList<IntegrationsModel>>() { }.getType()) : null;
                } else if ("sections".equals(feature)) {
                    // The sections page's categories: object1 those to show, object3 the newer ones,
                    // object4 the reply (tap_to_refresh, is_new_updates_available).
                    java.lang.reflect.Type categories = new TypeToken<ArrayList<CategoryModel>>() { }.getType();
                    model.object1 = json.has("categories") ? gson.fromJson(json.getJSONArray("categories").toString(), categories) : null;
                    model.object3 = json.has("updates") ? gson.fromJson(json.getJSONArray("updates").toString(), categories) : null;
                    model.object4 = json;
                } else if ("order_tracking".equals(feature)) {
                    model.object1 = json.optJSONObject("tracking");
                    model.object2 = json.optJSONObject("actions");
                } else {
                    if (json.has("config")) {
                        model.object1 = gson.fromJson(json.getJSONObject("config").toString(), CategoryConfigModel.class);
                    }
                    if (json.has("list")) {
                        model.object2 = DynamicLayoutUtility.getInstance().getCategoryElementsList(context,
                                json.getJSONArray("list"), "-1");
                    }
                    if (json.has("layout_id")) {
                        model.object3 = json.getString("layout_id");
                    }
                    model.object4 = json.optJSONObject("source");
                }
                return model;
            } catch (Exception e) {
                AppLogger.log(TAG, "sendRequest: " + e.getMessage());
                throw e;
            }
        });
    }
}
