/*
 * Handles a tap on a feature entry in the products adapter. If the feature_id equals the
 * config_login string, the adapter's login is called. Any other feature opens
 * MainMenuContainerActivity with the feature's JSON text in the feature_details extra.
 */
package com.normevo.store545.adapters;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuContainerActivity;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class FeatureClickListener implements View.OnClickListener {
    final ProductsAdapter owner;
    final JSONObject feature;

    FeatureClickListener(ProductsAdapter owner, JSONObject feature) {
        this.owner = owner;
        this.feature = feature;
    }

    @Override
    public void onClick(View view) {
        try {
            // getString throws when feature_id is missing or null; the catch reports this, and the
            // tap then does nothing.
            if (feature.getString("feature_id")
                    .equals(owner.context.getResources().getString(R.string.config_login))) {
                // Login is handled by the adapter itself instead of opening a new screen.
                owner.login();
            } else {
                Intent delievryIntent = new Intent(owner.context, MainMenuContainerActivity.class);
                // toString sends the whole feature object as compact JSON text, not only the id.
                delievryIntent.putExtra("feature_details", feature.toString());
                owner.context.startActivity(delievryIntent);
            }
        } catch (Exception e) {
            // Failures are reported in the background under this class's name rather than thrown
            // from the click.
            new ErrorReportTask(owner.context, e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    FeatureClickListener.class.getSimpleName()).execute();
        }
    }
}
