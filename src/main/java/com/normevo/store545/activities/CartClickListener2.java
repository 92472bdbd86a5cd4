/*
 * Opens the shop cart screen from the product details screen when a view is clicked. It builds a
 * small JSON feature description, passes it to MainActivityContainer as a string extra and starts
 * that activity.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

final class CartClickListener2 implements View.OnClickListener {
    final ProductDetailsActivity activity;

    CartClickListener2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject details = new JSONObject();
            details.put("feature_name", activity.configHelper.getFeatureId(activity.getString(R.string.config_shop_cart)));
            details.put("container_id", "2");
            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", details.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(2130772027, 2130772026);
        } catch (Exception e2) {
            // A failure while building the JSON or starting the activity is reported through
            // ErrorReportTask and does not reach the click handler.
            new ErrorReportTask(activity, e2, "YOUR_APP_ID", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
        }
    }
}
