/*
 * Applies a ConfigModel for the product details screen to the activity's fields and then starts
 * showing the product. object2 and object3 become the capped-product and phone-order lists, and
 * object4 becomes the integrations model. object1 is a JSON settings object that supplies flags,
 * restricted action ids, theme sections, description visibility, and variant and swatch settings.
 * An exception while reading the settings stops at that key and is swallowed, so fields read after
 * it keep their previous values. Either way, the product is then fetched if its details are
 * incomplete, or displayed if they are complete.
 */
package com.normevo.store545.activities;

import android.graphics.Color;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class ProductConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ProductDetailsActivity activity;
    ProductConfigSubscriber(ProductDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onNext(ConfigModel config) {
        if(config.object2 !=null){
            activity.cappedProducts = (ArrayList)config.object2;
        }
        if(config.object3!=null) {
            activity.phoneOrders = (ArrayList) config.object3;
        }
        //integration models
        if(config.object4!=null && config.object4 instanceof IntegrationsModel) {
            activity.integrationsModel = (IntegrationsModel) config.object4;
        }
        if(config.object1 != null) {
            try {

                JSONObject configObj = (JSONObject) config.object1;
                // These four getBoolean calls have no has() guard, so a missing flag throws and
                // skips every setting read after it.
                activity.showShippingCharge = configObj.getBoolean(activity.getString(R.string.shipping_charge));
                activity.isMoreSection = configObj.getBoolean(activity.getString(R.string.is_more_section));
                activity.showBuyNow = configObj.getBoolean(activity.getString(R.string.show_buy_now));
                activity.showVideo = configObj.getBoolean(activity.getString(R.string.show_video));

                //get restricted ids
                if(configObj.has("restricted_action_ids")) {
                    // The ids arrive as a string holding a JSON array, so that string is parsed
                    // again. An empty array leaves restrictedActionIds as it was rather than
                    // setting an empty list.
                    String restrictedIds = configObj.getString("restricted_action_ids");
                    JSONArray jsonArray = new JSONArray(restrictedIds);
                    if (jsonArray.length() > 0) {
                        activity.restrictedActionIds = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            activity.restrictedActionIds.add(jsonArray.getString(i));
                        }
                    }
                }
                if(configObj.has("theme")){
                    // theme is also a JSON string. isNull is true both for a missing key and for
                    // an explicit null, and in either case the theme field stays untouched.
                    String themeString = configObj.getString("theme");
                    if(!TextUtils.isEmpty(themeString)){
                        JSONObject themeObject = new JSONObject(themeString);
                        if(!themeObject.isNull("product_basic_info")){
                            activity.productBasicInfoTheme = themeObject.getJSONObject("product_basic_info");
                        }
                        if(!themeObject.isNull("section_header")){
                            activity.sectionHeaderTheme = themeObject.getJSONObject("section_header");
                        }
                    }
                }
                // Each description flag is read only if present, so a missing one keeps the
                // activity's existing value.
                if(configObj.has(activity.getString(R.string.tag_description))){
                    JSONObject descriptionObj = configObj.getJSONObject(activity.getString(R.string.tag_description));
                    if(descriptionObj.has("show")) {
                        activity.showDescription = descriptionObj.getBoolean("show");
                    }
                    if(descriptionObj.has("show_title")){
                        activity.showDescriptionTitle = descriptionObj.getBoolean("show_title");
                    }
                }
                //set page indicator color
                String selectedIndicatorColor = activity.preferences.getString(activity.getString(R.string.pdp_page_indicator_color), "");

                if (!TextUtils.isEmpty(selectedIndicatorColor)) {
                    try {
                        int selectedColor = Color.parseColor(selectedIndicatorColor);
                        activity.pageIndicator.setSelectedColor(selectedColor);
                    } catch (Exception ex) {

                    }

                }

                if(configObj.has("variant_image_automator")){
                    activity.variantImageAutomatorConfig = configObj.getJSONObject("variant_image_automator");
                }
                if(configObj.has("confirmation_popup")){
                    activity.confirmationPopupConfig = configObj.getJSONObject("confirmation_popup");
                }
                if(configObj.has("variant_swatch_king_config")){
                    activity.variantSwatchKingConfig = configObj.getJSONObject("variant_swatch_king_config");
                }
                if(configObj.has("variant_swatch_king")){
                    JSONObject jsonObj = configObj.getJSONObject("variant_swatch_king");
                    // custom_swatch_config must be present inside variant_swatch_king. Without it
                    // this step throws into the catch, but it is the last setting read.
                    activity.customSwatchConfig = jsonObj.getJSONObject("custom_swatch_config");
                }

            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        // Runs even when object1 is missing or its parsing failed, so loading the product does not
        // depend on the settings having parsed.
        try {

            if (!activity.product.isAllDetailsAvailable()) {
                activity.fetchProductDetails();
            } else {
                activity.showProductDetails(true, activity.product);
            }
        }catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", activity.getClass().getSimpleName()).execute();
        }

    }

    /**
     * A stream error leaves the activity unchanged and does not load the product here.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {
    }
}
