/*
 * Opens the shopping cart by starting another MainActivityContainer. It passes a feature_details
 * JSON that names the cart feature with container_id 2, and it carries the current payment amount
 * along.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class CartClickListener implements View.OnClickListener {
    final MainActivityContainer activity;

    CartClickListener(MainActivityContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as a JSON error, is swallowed, so the tap then has no effect.
        try {
            JSONObject featureObject = new JSONObject();
            featureObject.put("feature_name", activity.configHelper.getFeatureId(activity.getString(R.string.config_shop_cart)));
            featureObject.put("container_id", "2");
            Intent i = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            i.putExtra("feature_details", featureObject.toString());
            i.putExtra("payment_amount", activity.paymentAmount);
            activity.startActivity(i);
        } catch (Exception ex) {
        }
    }
}
