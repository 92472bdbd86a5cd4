/*
 * Opens the shopping cart from the product list by launching MainActivityContainer with a JSON
 * description of the feature to show. The feature name is configHelper's feature id for the cart
 * config key, and the container id is fixed at "2". Any failure while building the JSON or
 * starting the activity goes to ErrorReportTask.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class ProductCartClickListener implements View.OnClickListener {
    private final ProductActivity activity;

    ProductCartClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            AnalyticsTracker.log("PLPg-cart_custom_menu_textView-setOnClickListener");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", this.activity.configHelper.getFeatureId(this.activity.getString(R.string.config_shop_cart)));
            jSONObject.put("container_id", "2");
            Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityContainer.class);
            // The JSON travels as a string extra, so the receiving screen has to parse it back
            // into an object.
            intent.putExtra("feature_details", jSONObject.toString());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(2130772027, 2130772026);
        } catch (Exception e) {
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", ProductCartClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
