package ecommerce.plobalapps.shopify.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Reads a product JSON: the keys of ProductModel (product_id, title, description, productURL,
 * size_chart_Json, outOfStock), with "image" {src, originalSrc, type, videoUrl}, "images"
 * [image], "variants" [{variants_Id, position, price, original_price, total_discount}] and
 * "options" [{name, values}]. Without "image" the first of "images" is the product's image.
 */
public class ProductParser {
    private static final String TAG = "ProductParser";
    private final Context context;

    public ProductParser(Context context) {
        this.context = context;
    }

    /**
     * selectedVariantId preselects a variant when not empty; allDetailsAvailable tells whether
     * the JSON holds the product's full details.
     */
    public ProductModel parseProduct(JSONObject product, String selectedVariantId, boolean allDetailsAvailable) {
        try {
            JSONObject json = new JSONObject(product.toString());
            rename(json, "image", "imageInfo");
            rename(json, "images", "imageInfoList");
            rename(json, "variants", "variantList");
            rename(json, "options", "optionList");
            JSONArray images = json.optJSONArray("imageInfoList");
            if (!json.has("imageInfo") && images != null && images.length() > 0) {
                json.put("imageInfo", images.get(0));
            }
            ProductModel model = new Gson().fromJson(json.toString(), ProductModel.class);
            if (!TextUtils.isEmpty(selectedVariantId)) {
                model.selectedVariantId = selectedVariantId;
            }
            model.setIsAllDetailsAvailable(allDetailsAvailable);
            return model;
        } catch (Exception e) {
            AppLogger.log(TAG, "parseProduct: " + e.getMessage());
        }
        return null;
    }

    private static void rename(JSONObject json, String from, String to) throws Exception {
        if (json.has(from)) {
            json.put(to, json.get(from));
            json.remove(from);
        }
    }
}
