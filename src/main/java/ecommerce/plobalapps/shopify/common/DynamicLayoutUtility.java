/*
 * Converts a JSON array of categories into LayoutModel objects through Gson. The private recursive
 * helper first builds layout JSON for each level, giving every category a parent_id and nesting
 * its converted children. The public method then deserializes the top-level results. One lazily
 * created, process-wide instance serves all callers.
 */
package ecommerce.plobalapps.shopify.common;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Turns a JSON array of categories into layout elements. Each category has the keys of
 * CategoryModel (category_id, category_name, categoryType, position, tags, extra_details,
 * imageInfo {src, ...}, subCategories [categories]); each becomes a LayoutModel holding it, and
 * its subcategories become its subCategorieLayoutModels, recursively.
 */
public class DynamicLayoutUtility {
    private static final String TAG = "DynamicLayoutUtility";
    private static DynamicLayoutUtility instance;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DynamicLayoutUtility getInstance() {
        if (instance == null) {
            instance = new DynamicLayoutUtility();
        }
        return instance;
    }

    /**
     * parentId is the parent_id given to categories that have none ("-1" for the top level).
     */
    public ArrayList<LayoutModel> getCategoryElementsList(Context context, JSONArray categories, String parentId) {
        // If building the layouts throws, the list comes back empty. If Gson fails on one item,
        // the items before it are kept. Errors are only logged.
        ArrayList<LayoutModel> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray layouts = toLayouts(categories, parentId);
            for (int i = 0; i < layouts.length(); i++) {
                list.add(gson.fromJson(layouts.getJSONObject(i).toString(), LayoutModel.class));
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getCategoryElementsList: " + e.getMessage());
        }
        return list;
    }

    private JSONArray toLayouts(JSONArray categories, String parentId) throws Exception {
        JSONArray layouts = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            // Works on a copy, so the caller's category objects are not changed.
            JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
            // A parent_id already in the data is kept, and only missing ones get the level's
            // parentId.
            if (!category.has("parent_id")) {
                category.put("parent_id", parentId);
            }
            JSONArray subCategories = category.optJSONArray("subCategories");
            // An absent or empty subCategories array is left as it is, and the category gets no
            // subCategorieLayoutModels.
            if (subCategories != null && subCategories.length() > 0) {
                // Children receive this category's id as their parent_id; a category without an id
                // passes "".
                JSONArray subLayouts = toLayouts(subCategories, category.optString("category_id"));
                JSONArray subModels = new JSONArray();
                for (int j = 0; j < subLayouts.length(); j++) {
                    // Each child's rewritten categoryModel, which carries its own parent_id and
                    // nested children, replaces the raw child entry.
                    subModels.put(subLayouts.getJSONObject(j).getJSONObject("categoryModel"));
                }
                category.put("subCategories", subModels);
                category.put("subCategorieLayoutModels", subLayouts);
            }
            JSONObject layout = new JSONObject();
            layout.put("id", category.optString("category_id"));
            layout.put("name", category.optString("category_name"));
            // The position is the index within this level, not the category's own position key.
            // For example, the third sibling gets 2.
            layout.put("position", i);
            layout.put("type", "category");
            layout.put("categoryModel", category);
            layouts.put(layout);
        }
        return layouts;
    }
}
