/*
 * Opens a product detail link once its content has loaded. ProductWebViewObserver writes
 * responses[0] when it gets non-empty data, and this listener reads that slot at tap time, so a
 * tap while it is still empty does nothing.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ProductLinkClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;
    final String [] responses;
    final String url;
    final String title;
    final String openLinksIn;

    ProductLinkClickListener(ProductDetailsActivity activity, String[] responses, String url, String title, String openLinksIn) {
        this.activity = activity;
        this.responses = responses;
        this.url = url;
        this.title = title;
        this.openLinksIn = openLinksIn;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(responses[0])) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", url);
                jsonObject.put("resonse_data", responses[0]);
                jsonObject.put("title", title);
                jsonObject.put("open_links_in", openLinksIn);
                activity.openLink(jsonObject);
            } catch (Exception ignore) {
            }

        }
    }
}
