/*
 * Opens the screen that matches a home banner when it is tapped. The tapped view's tag holds the
 * banner's index into the static HomeFragment.banners list. The banner's type is compared,
 * ignoring case, with localized string resources to choose a target. Category, sub-category and
 * all-products banners open the product list, a product banner opens product details, and a
 * webview banner opens the generic container with a web URL. Types that match none of these do
 * nothing, and failures while building the product or webview intents go to an error report task.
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

class BannerClickListener implements View.OnClickListener
{
    final HomeFragment.BannerItemHolder holder;

    BannerClickListener(final HomeFragment.BannerItemHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        // The view's tag must be an integer string; a tag of -1 is skipped.
        final int pos = Integer.parseInt(v.getTag().toString());
        if(pos != -1)
        {
            if(HomeFragment.banners != null)
            {
                // The index is used directly, so each view must be tagged with a position inside
                // the banners list.
                final BannerModel banner = HomeFragment.banners.get(pos);
                AnalyticsTracker.log("HomPg-ViewPagerAdapter-imageView-setOnClickListener-id-"+banner.getBanner_id());
                String banner_type = banner.getType_of_banner();
                banner_type = banner.getType_of_banner();
                // The category, sub-category and all-products branches build the same intent:
                // banner id under "ID", banner name under the title key, and the category model
                // under the category-model key.
                if(banner_type.equalsIgnoreCase(
                        this.holder.homeFragment.getString(R.string.category)))
                {
                    final Intent productIntent = new Intent(v.getContext(), ProductActivity.class);
                    productIntent.putExtra("ID", banner.getBanner_id());
                    productIntent.putExtra(this.holder.homeFragment.getString(R.string.title), banner.getBanner_name());
                    productIntent.putExtra(this.holder.homeFragment.getString(R.string.categorymodel), banner.getCategoryModel());
                    this.holder.homeFragment.startActivity(productIntent);
                }
                else if(banner_type.equalsIgnoreCase(
                        this.holder.homeFragment.getString(R.string.sub_categories)))
                {
                    final Intent productIntent = new Intent(v.getContext(), ProductActivity.class);
                    productIntent.putExtra("ID", banner.getBanner_id());
                    productIntent.putExtra(this.holder.homeFragment.getString(R.string.title), banner.getBanner_name());
                    productIntent.putExtra(this.holder.homeFragment.getString(R.string.categorymodel), banner.getCategoryModel());
                    this.holder.homeFragment.startActivity(productIntent);
                }
                else if(banner_type.equalsIgnoreCase(
                        this.holder.homeFragment.getString(R.string.product)))
                {
                    try
                    {
                        // The product branch passes extras built by the fragment's helper from the
                        // banner under "TAG", and an "ID" of 0 rather than the banner id.
                        final Intent intent = new Intent(this.holder.homeFragment.context, ProductDetailsActivity.class);
                        intent.putExtra("TAG", this.holder.homeFragment.helper.bannerExtras(banner));
                        intent.putExtra("ID", 0);
                        this.holder.homeFragment.startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        new ErrorReportTask(this.holder.homeFragment.context, e, "YOUR_SELLER_ID", "YOUR_ANDROID_TOKEN", BannerClickListener.class.getSimpleName()).execute();
                    }
                }
                else
                {
                    if(banner_type.equalsIgnoreCase(
                            this.holder.homeFragment.getString(R.string.webview)))
                    {
                        try
                        {
                            // A webview banner opens only when its URL is non-empty and not the
                            // literal text "null"; otherwise the tap does nothing.
                            if(!(TextUtils.isEmpty(banner.getBanner_url()) || banner.getBanner_url().equalsIgnoreCase("null")))
                            {
                                // The feature details JSON uses the container's format: a feature
                                // name (a single space when the banner has no name), container id
                                // "4", app details from the helper, and the URL nested under
                                // elements_json.webview_url. It is sent as a string extra.
                                final JSONObject feature_details = new JSONObject();
                                if(!TextUtils.isEmpty(banner.getBanner_name()))
                                {
                                    feature_details.put("feature_name", banner.getBanner_name());
                                }
                                else
                                {
                                    feature_details.put("feature_name", " ");
                                }
                                feature_details.put("container_id", "4");

                                final JSONObject appdetails = this.holder.homeFragment.helper.appDetails(this.holder.homeFragment.context);
                                feature_details.put("app_details", appdetails);
                                final JSONObject elements_json = new JSONObject();
                                elements_json.put("webview_url", banner.getBanner_url());
                                feature_details.put("elements_json", elements_json);
                                final Intent intent = new Intent(this.holder.homeFragment.context, MainActivityContainer.class);
                                intent.putExtra("feature_details", feature_details.toString());
                                this.holder.homeFragment.startActivity(intent);
                            }
                        }
                        catch(Exception e)
                        {
                            new ErrorReportTask(this.holder.homeFragment.getActivity(), e, "YOUR_SELLER_ID", "YOUR_ANDROID_TOKEN", BannerClickListener.class.getSimpleName()).execute();
                        }
                    }
                    else
                    {
                        if(banner_type.equalsIgnoreCase(
                                this.holder.homeFragment.getString(R.string.all_products)))
                        {
                            final Intent productIntent = new Intent(v.getContext(), ProductActivity.class);
                            productIntent.putExtra("ID", banner.getBanner_id());
                            productIntent.putExtra(this.holder.homeFragment.getString(R.string.title), banner.getBanner_name());
                            productIntent.putExtra(this.holder.homeFragment.getString(R.string.categorymodel), banner.getCategoryModel());
                            this.holder.homeFragment.startActivity(productIntent);
                        }
                    }
                }
            }
        }
    }
}
