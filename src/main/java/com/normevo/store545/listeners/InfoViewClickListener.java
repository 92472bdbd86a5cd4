/*
 * Click handler for an info entry on CheckoutFragment2 that opens the entry's url. The JSONObject
 * elements supplies the url; for the caller_more caller, a non-empty handle replaces it with a
 * policies URL on the shop host. A view tagged customtabview opens the URL, passed through
 * sessionHelper.buildUrl, in a Custom Tab. Any other tag hands elements to MainActivityContainer
 * as feature JSON. Any exception, including a missing url key, goes to ErrorReportTask.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.Utility;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;

class InfoViewClickListener implements View.OnClickListener
{
    final CheckoutFragment2 fragment;
    final JSONObject elements;
    final String caller;
    final TextView infoView;

    InfoViewClickListener(CheckoutFragment2 fragment, JSONObject elements, String caller, TextView infoView)
    {
        this.fragment = fragment;
        this.elements = elements;
        this.caller = caller;
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            AnalyticsTracker.log("MorPg-infoView-setOnClickListener");
            // The tag may be null, which TextUtils.isEmpty covers below. A tag that is not a
            // String throws and is reported.
            String tagString = (String) v.getTag();
            fragment.sendFeatureAnalytics(fragment.getString(R.string.tag_analytics_webview));
            // getString throws when url is missing. The click then ends in the error report after
            // feature analytics have already been sent.
            String url = elements.getString("url");

            // For the "more" caller, build the policy url from the shop url and handle
            if ((caller.equalsIgnoreCase(fragment.getResources().getString(R.string.caller_more)))
                    && elements.has("handle"))
            {

                String handle = elements.getString("handle");
                if (!TextUtils.isEmpty(handle)) {
                    url = "https://" + Utility.getInstance(fragment.activity).getShop_url() + "/policies/" + handle + "?view=pa.ma";
                    // The url is written back into elements because the container path forwards
                    // elements as a whole.
                    elements.put("url", url);
                }

            }

            if (!TextUtils.isEmpty(tagString) && tagString.equalsIgnoreCase(fragment.getString(R.string.customtabview)))
            {
                fragment.trackTitle(infoView.getText().toString());

                // Only the Custom Tab path records the title from infoView and passes the URL
                // through buildUrl; the container path gets the url stored in elements.
                url = fragment.sessionHelper.buildUrl(url);
                Uri uri = Uri.parse(url);

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                builder.setToolbarColor(fragment.sessionHelper.getToolbarColor());
                builder.setShowTitle(true);


                Bitmap backIcon = BitmapFactory.decodeResource(fragment.getResources(), 2131230830);
                builder.setCloseButtonIcon(backIcon);
                builder.enableUrlBarHiding();

                CustomTabsIntent customTabsIntent = builder.build();

                customTabsIntent.launchUrl(fragment.getActivity(), uri);
                fragment.activity.overridePendingTransition(2130772027, 2130772026);
            }
            else
            {
                JSONObject featureJson = new JSONObject();

                // feature_name falls back to an empty string when elements has no title.
                if (elements.has("title")) featureJson.put("feature_name", elements.getString("title"));
                else featureJson.put("feature_name", "");

                // container_id is sent as the string "3", with the full elements object nested
                // under elements_json.
                featureJson.put("container_id", "3");
                featureJson.put("elements_json", elements);

                // The intent is built from the application context but started through the
                // activity, followed directly by the transition.
                Intent featureWebIntent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                featureWebIntent.putExtra("feature_details", featureJson.toString());
                fragment.getActivity().startActivity(featureWebIntent);
                fragment.getActivity().overridePendingTransition(2130772027, 2130772026);

            }
        }
        catch (Exception exception)
        {
            ErrorReportTask task = new ErrorReportTask(fragment.getActivity(), exception,
                    "YOUR_APP_ID", "YOUR_ACCESS_TOKEN",
                    InfoViewClickListener.class.getSimpleName());
            task.execute();
        }
    }
}
