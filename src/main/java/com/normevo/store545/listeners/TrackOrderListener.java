/*
 * Opens order tracking for the profile page's trackingInfo, starting from its customer URL. With
 * no tracking config, the URL opens in a Custom Tab that uses the session's toolbar color, and the
 * page is then told through openTrackingUrl. With a config, tracking_type picks the URL: statusUrl
 * uses the status URL, customUrl fills placeholders in a configured script URL, and any other type
 * keeps the customer URL. The result is wrapped in feature-details JSON and opened in
 * MainActivityContainer.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

class TrackOrderListener implements View.OnClickListener {
    final ProfileFragment2 page;

    TrackOrderListener(ProfileFragment2 profileFragment) {
        this.page = profileFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("ProPg-relative_order_track_order-setOnClickListener");
        String str = page.trackingInfo.customerUrl;
        if (page.trackingConfig != null) {
            try {
                int i = -1;
                String string = page.trackingConfig.optString("tracking_type");
                JSONObject jSONObject2 = new JSONObject();
                JSONObject jSONObject3 = new JSONObject();
                // The hash comparison only narrows the candidates, and each branch still checks
                // equals. i stays -1 for an unknown type, and customerUrl's case 1 has no branch
                // below, so both keep the customer URL.
                int hashCode = string.hashCode();
                if (hashCode != -2070208483) {
                    if (hashCode != -1772070735) {
                        if (hashCode == 1611546686 && string.equals("customUrl")) {
                            i = 2;
                        }
                    } else if (string.equals("customerUrl")) {
                        i = 1;
                    }
                } else if (string.equals("statusUrl")) {
                    i = 0;
                }
                if (i == 0) {
                    str = page.trackingInfo.statusUrl;
                } else if (i == 2 && !page.trackingConfig.isNull("script")) {
                    JSONObject jSONObject4 = page.trackingConfig.optJSONObject("script");
                    if (jSONObject4 != null && !jSONObject4.isNull("url")) {
                        str = jSONObject4.getString("url");
                        // Each placeholder is replaced only if it is present. For example, a url
                        // of track/REPLACE_ORDER_ID with order id 42 becomes track/42.
                        if (str.contains("REPLACE_STATUS_URL")) {
                            str = str.replace("REPLACE_STATUS_URL", page.trackingInfo.statusUrl);
                        }
                        if (str.contains("REPLACE_ORDER_ID")) {
                            str = str.replace("REPLACE_ORDER_ID", String.valueOf(page.trackingInfo.orderId));
                        }
                        if (str.contains("REPLACE_CUSTOMER_URL")) {
                            str = str.replace("REPLACE_CUSTOMER_URL", page.trackingInfo.customerUrl);
                        }
                        // A configured request_method is passed along next to the URL inside
                        // elements_json.
                        if (jSONObject4.has("request_method")) {
                            jSONObject3.put("request_method", jSONObject4.getString("request_method"));
                        }
                    }
                }
                // This inner catch covers only JSON errors while building the intent; any other
                // failure reaches the outer catch and is printed there.
                try {
                    jSONObject2.put("feature_name", page.trackingInfo.featureName);
                    jSONObject2.put("container_id", "4");
                    jSONObject3.put("webview_url", str);
                    jSONObject2.put("elements_json", jSONObject3);
                    Intent intent = new Intent(page.activity, MainActivityContainer.class);
                    intent.putExtra("feature_details", jSONObject2.toString());
                    page.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String str3 = str;
            Uri parse = Uri.parse(str3);
            androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
            builder.setToolbarColor(page.sessionHelper.getToolbarColor());
            builder.setShowTitle(true);
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(page.getResources(), 2131230830));
            builder.enableUrlBarHiding();
            builder.build().launchUrl(page.getActivity(), parse);
            page.activity.overridePendingTransition(2130772027, 2130772026);
            page.openTrackingUrl(page.trackingInfo);
        }
    }
}
