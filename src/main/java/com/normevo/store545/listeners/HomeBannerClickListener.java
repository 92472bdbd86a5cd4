/*
 * Routes a tap on a home custom banner to the screen its type names. The banner's list position
 * comes from the view tag, and the model is taken from HomeFragment's static customBannerList. Its
 * type is matched case-insensitively against string resources. Category, sub-category and
 * all-products banners open ProductActivity with the banner id, name and category model. Product
 * banners open ProductDetailsActivity with the model as JSON, and webview banners open
 * MainActivityContainer with a feature description that wraps the banner URL. A type matching none
 * of these does nothing.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.activities.ProductActivity;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.BannerModel;

class HomeBannerClickListener implements View.OnClickListener{
    final HomeFragment owner;

    HomeBannerClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log("HomPg-imageClickListener");
        // The tag must hold a decimal integer string: a missing tag throws NullPointerException
        // and a non-number throws NumberFormatException, neither caught here; a tag of -1 makes
        // the tap do nothing.
        int position = Integer.parseInt(v.getTag().toString());
        if (position != -1) {
            if (HomeFragment.customBannerList != null) {
                // The position is used directly as an index, so it must lie within the list's
                // bounds.
                BannerModel model = HomeFragment.customBannerList.get(position);

                if (model.getType_of_banner().equalsIgnoreCase(owner.getString(R.string.category))) {
                    Intent i = new Intent(v.getContext(), ProductActivity.class);
                    i.putExtra("ID", HomeFragment.customBannerList.get(position).getBanner_id());
                    i.putExtra(owner.getString(R.string.title), HomeFragment.customBannerList.get(position).getBanner_name());
                    i.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(i);
                    // The slide transition is applied only on the category and sub-category paths.
                    owner.getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                } else if (model.getType_of_banner().equalsIgnoreCase(owner.getString(R.string.sub_categories))) {
                    Intent i = new Intent(v.getContext(), ProductActivity.class);
                    i.putExtra("ID", HomeFragment.customBannerList.get(position).getBanner_id());
                    i.putExtra(owner.getString(R.string.title), HomeFragment.customBannerList.get(position).getBanner_name());
                    i.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(i);
                    owner.getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else if (model.getType_of_banner().equalsIgnoreCase(owner.getString(R.string.product))) {
                    try {
                        Intent i = new Intent(owner.activity, ProductDetailsActivity.class);
                        // Failures in JSON conversion or in starting the activity are reported
                        // through ErrorReportTask instead of escaping the click handler.
                        i.putExtra("TAG", owner.jsonHelper.toJson(model));
                        i.putExtra("ID", 0);
                        owner.startActivity(i);
                    } catch (Exception e) {
                        new ErrorReportTask(owner.activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", HomeBannerClickListener.class.getSimpleName()).execute();
                    }
                } else if (model.getType_of_banner().equalsIgnoreCase(owner.getString(R.string.webview))) {
                    try {
                        // Both an empty URL and the literal text "null" skip the launch, so such a
                        // banner does nothing when tapped.
                        if (!TextUtils.isEmpty(model.getBanner_url()) && !model.getBanner_url().equalsIgnoreCase("null")) {
                            JSONObject featureJson = new JSONObject();
                            if (!TextUtils.isEmpty(model.getBanner_name())) {
                                featureJson.put("feature_name", model.getBanner_name());
                            } else {
                                // Without a banner name, feature_name is set to a single space
                                // rather than left out.
                                featureJson.put("feature_name", " ");
                            }
                            // Resulting payload shape: feature_name, container_id "4", app_details
                            // and elements_json holding webview_url, sent as one string extra
                            // named feature_details.
                            featureJson.put("container_id", "4");
                            featureJson.put("app_details", owner.jsonHelper.getAppDetails(owner.activity));

                            JSONObject elementsJson = new JSONObject();
                            elementsJson.put("webview_url", model.getBanner_url());

                            featureJson.put("elements_json", elementsJson);
                            Intent i = new Intent(owner.activity, MainActivityContainer.class);
                            i.putExtra("feature_details", featureJson.toString());
                            owner.startActivity(i);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(owner.getActivity(), e, "YOUR_APP_ID", "YOUR_SECRET_KEY", HomeBannerClickListener.class.getSimpleName()).execute();
                    }
                } else if (model.getType_of_banner().equalsIgnoreCase(owner.getString(R.string.all_products))) {
                    // Unlike the category branches, this one reads the id and name from the model
                    // variable and plays no slide transition.
                    Intent allProductIntent = new Intent(owner.activity, ProductActivity.class);
                    allProductIntent.putExtra("ID", model.getBanner_id());
                    allProductIntent.putExtra(owner.getString(R.string.title), model.getBanner_name());
                    allProductIntent.putExtra(owner.getString(R.string.categorymodel), model.getCategoryModel());
                    owner.startActivity(allProductIntent);
                }
            }
        }
    }
}
