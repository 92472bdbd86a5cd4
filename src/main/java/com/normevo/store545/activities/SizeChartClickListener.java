/*
 * Opens the product's size chart in a titled web view screen. The size chart JSON stored on the
 * product is parsed, and only a content_type of html leads anywhere: the url of the first entry in
 * the data array is opened with the product title. Empty JSON or another content type does
 * nothing. Parse errors, an empty data array or a missing url are caught and reported.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class SizeChartClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;

    SizeChartClickListener(ProductDetailsActivity activity ) {
            this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("PDPg-size_chart_click_listener");
            String size_chart_json = activity.productModel.getSize_chart_Json();
            if (!TextUtils.isEmpty(size_chart_json)) {
                JSONObject json = new JSONObject(size_chart_json);
                // optString returns an empty string when content_type is absent, so that case
                // falls through silently instead of throwing.
                String content_type = json.optString("content_type");
                if (content_type.equals("html")) {
                    JSONArray data_array = json.getJSONArray("data");
                    JSONObject data = data_array.getJSONObject(0);
                    String url = data.getString("url");
                    Intent intent = new Intent(activity, WebViewTitleActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", activity.productModel.getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(2130772027, 2130772026);
                }
            }
        }catch(Exception e){
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
        }
    }
}
