/*
 * Handles a tap on an info element of CheckoutFragment2 described by elementsJson. An element
 * whose link_type equals the external web view string opens its url in a Custom Tab styled with
 * the session toolbar color. Any other element with a url is wrapped into feature details with
 * container_id "3" and opened in MainActivityContainer. Elements without a "url" do nothing.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class InfoClickListener implements View.OnClickListener {
    final CheckoutFragment2 fragment;
    final JSONObject elementsJson;

    InfoClickListener(CheckoutFragment2 fragment, JSONObject elementsJson) {
        this.fragment = fragment;
        this.elementsJson = elementsJson;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("MorPg-infoView-setOnClickListener");
            // With no "url" key the tap is ignored, apart from the log line above.
            if (this.elementsJson.has("url")) {
                String string = this.elementsJson.getString("url");
                if (this.elementsJson.getString("link_type").equals(this.fragment.getString(R.string.external_webview))) {
                    // The raw url is passed through sessionHelper.buildUrl before parsing, so the
                    // tab opens the built address rather than the stored one.
                    Uri uri = Uri.parse(this.fragment.sessionHelper.buildUrl(string));
                    androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                    builder.setToolbarColor(this.fragment.sessionHelper.getToolbarColor());
                    builder.setShowTitle(true);
                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.ic_close_white));
                    // The url bar hides as the page scrolls.
                    builder.enableUrlBarHiding();
                    androidx.browser.customtabs.CustomTabsIntent build = builder.build();
                    build.launchUrl(this.fragment.getActivity(), uri);
                    // Uses the same transition pair as the in-app path below, then returns so the
                    // container activity is not also started.
                    this.fragment.activity.overridePendingTransition(2130772027, 2130772026);
                    return;
                }
                JSONObject featureDetails = new JSONObject();
                // A missing title gives an empty feature_name instead of leaving the key out.
                if (this.elementsJson.has("title")) {
                    featureDetails.put("feature_name", this.elementsJson.getString("title"));
                } else {
                    featureDetails.put("feature_name", "");
                }
                featureDetails.put("container_id", "3");
                // The whole element is nested as elements_json, so the container receives the url
                // and link_type as well.
                featureDetails.put("elements_json", this.elementsJson);
                // The intent is built with the application context but started from the activity,
                // so no new-task flag is needed.
                Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", featureDetails.toString());
                this.fragment.getActivity().startActivity(intent);
                this.fragment.getActivity().overridePendingTransition(2130772027, 2130772026);
            }
        } catch (Exception e) {
            // getString("link_type") throws when that key is absent, so such an element ends here
            // and produces an error report instead of a crash.
            new ErrorReportTask(this.fragment.getActivity(), e, "1708", "YOUR_ERROR_REPORT_KEY", InfoClickListener.class.getSimpleName()).execute();
        }
    }
}
