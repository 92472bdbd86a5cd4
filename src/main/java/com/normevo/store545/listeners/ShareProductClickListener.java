/*
 * Builds and launches a plain-text share sheet for a product shown in search results. The title is
 * the product's own, parsed as HTML. The body is the formatted share message with the app name and
 * title, then four line breaks. It ends with a deep link built from the host, product sub-path and
 * product id when deep linking is enabled, or with the product's web URL otherwise. After the
 * chooser starts, the share is reported to AnalyticsTracker2 with the search tag.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AnalyticsTracker2;

import plobalapps.android.baselib.common.PreferenceHelper;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.model.ProductModel;

/**
 * Listener for share product
 */
class ShareProductClickListener implements View.OnClickListener {
    final SearchFragment.ProductItemHolder holder;
    final ProductModel product;

    ShareProductClickListener(SearchFragment.ProductItemHolder holder, ProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.log(holder.outer.analyticsPrefix + "product_action_LinearLayout-ShareProductClickListener-id-" + product.getProduct_id());
        String feature_name = product.getTitle();
        // With multi-language enabled, the selected-language title replaces the default one only
        // when it is non-empty.
        if(PreferenceHelper.getInstance(holder.outer.activity).isMultiLanguageEnabled()){
            feature_name = !TextUtils.isEmpty(product.product_selected_lang_title) ?
                    product.product_selected_lang_title : feature_name;
        }
        // An empty title becomes a single space, so fromHtml always gets some text.
        Spanned shareTitleStr = (!TextUtils.isEmpty(feature_name)) ? Html
                .fromHtml(feature_name) : Html.fromHtml(" ");
        String shareBody;
        // A null appInfo is handled like deep linking being off, so the body ends with the product
        // URL.
        if (AppConfig.appInfo != null
                && AppConfig.appInfo.is_deep_linking_enable()) {
            // With product id 42 the body ends with the four nextline strings, the deep link host,
            // the product sub-path and then 42.
            shareBody = String
                    .format(holder.outer.getString(
                            R.string.product_share_message1),
                            holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name),
                            shareTitleStr)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.deep_link_host)
                    + holder.outer.getString(R.string.deep_link_product_suburl)
                    + product.getProduct_id();
        } else {
            shareBody = String
                    .format(holder.outer.getString(
                            R.string.product_share_message1),
                            holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name),
                            shareTitleStr)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + holder.outer.getString(R.string.nextline)
                    + product.getProductURL();
        }
        Intent sharingIntent = new Intent(
                Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(
                Intent.EXTRA_TEXT, shareBody);
        // The chooser title is joined with plain string concatenation, so the Spanned title adds
        // its text without markup.
        holder.outer.startActivity(Intent.createChooser(
                sharingIntent,
                "Sharing "
                        + shareTitleStr
                        + " via "
                        + holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name)));
        AnalyticsTracker2.getInstance(holder.outer.activity).trackProductShare(holder.outer.activity, product, holder.outer.getString(R.string.tag_analytics_search));
    }
}
