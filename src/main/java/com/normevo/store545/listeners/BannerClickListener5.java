/*
 * Routes a tap on the category fragment's banner to a screen chosen by the banner's type. The type
 * is compared case-insensitively with the category, product and webview string resources, and any
 * other type does nothing. A category banner opens ProductActivity with the banner id, the name
 * and, when present, its category model. A product banner opens ProductDetailsActivity with a tag
 * from prefs2, and a webview banner wraps its URL in a feature JSON for MainActivityContainer.
 * Exceptions are passed to ErrorReportTask instead of leaving the click handler.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryModel;

class BannerClickListener5 implements View.OnClickListener {
    final CategoryFragment2 fragment;

    BannerClickListener5(CategoryFragment2 categoryFragment2) {
        this.fragment = categoryFragment2;
    }

    @Override
    public void onClick(View view) {
        try {
            // The type is read again for each branch, so fragment.banner must be set before the
            // click. A null banner or null type lands in the outer catch and is reported, and no
            // screen opens.
            if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.category))) {
                CategoryModel categoryModel = this.fragment.banner.getCategoryModel();
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", this.fragment.banner.getBanner_id());
                intent.putExtra(this.fragment.getString(R.string.title), this.fragment.banner.getBanner_name());
                // The category model extra is added only when it is non-null, so ProductActivity
                // can receive an intent that carries just ID and title.
                if (categoryModel != null) {
                    intent.putExtra(this.fragment.getString(R.string.categorymodel), categoryModel);
                }
                this.fragment.startActivity(intent);
            } else if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.product))) {
                try {
                    Intent intent2 = new Intent(this.fragment.activity, ProductDetailsActivity.class);
                    intent2.putExtra("TAG", this.fragment.prefs2.getProductTag(this.fragment.banner));
                    // For banner products the product is identified through the TAG extra, and ID
                    // is fixed at 0 on this path.
                    intent2.putExtra("ID", 0);
                    this.fragment.startActivity(intent2);
                } catch (Exception e) {
                    new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName()).execute(new String[0]);
                }
            } else if (this.fragment.banner.getType_of_banner().equalsIgnoreCase(this.fragment.getString(R.string.webview))) {
                try {
                    // A null or empty banner URL opens nothing and reports nothing.
                    if (!TextUtils.isEmpty(this.fragment.banner.getBanner_url())) {
                        // The feature is passed as one JSON string with feature_name, container_id
                        // "4", app_details, and an elements_json object holding only webview_url.
                        // SettingsClickListener2 builds the same shape.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("feature_name", this.fragment.banner.getBanner_name());
                        jSONObject.put("container_id", "4");
                        jSONObject.put("app_details", this.fragment.prefs2.getAppDetails(this.fragment.activity));
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("webview_url", this.fragment.banner.getBanner_url());
                        jSONObject.put("elements_json", jSONObject2);
                        Intent intent3 = new Intent(this.fragment.activity, MainActivityContainer.class);
                        intent3.putExtra("feature_details", jSONObject.toString());
                        this.fragment.startActivity(intent3);
                    }
                } catch (Exception e2) {
                    new ErrorReportTask(this.fragment.getActivity(), e2, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName()).execute(new String[0]);
                }
            }
        } catch (Exception e3) {
            new ErrorReportTask(this.fragment.getActivity(), e3, "YOUR_APP_ID", "YOUR_APP_SECRET", BannerClickListener5.class.getSimpleName()).execute(new String[0]);
        }
    }
}
