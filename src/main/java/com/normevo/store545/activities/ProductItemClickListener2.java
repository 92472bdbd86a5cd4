/*
 * Opens the product details screen when a grid item is tapped. It logs the tap with the product
 * id, then passes the product under "TAG", a source-page label, and the product's index under
 * "ID". The activity starts with a scale-up animation from the tapped view.
 */
package com.normevo.store545.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class ProductItemClickListener2 implements View.OnClickListener {

    final ProductActivity.ProductGridAdapter holder;
    final ProductModel product;

    ProductItemClickListener2(ProductActivity.ProductGridAdapter holder, ProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker
                .log("PLPg-gridItemHolder-setOnClickListener-id-"
                        + product
                        .getProduct_id());
        Intent i = new Intent(holder.context,
                ProductDetailsActivity.class);
        i.putExtra("TAG", product);
        // TYPE is added only when the listing source id is non-empty, the source object exists
        // with type "limespot" and its extra details are non-empty; otherwise the details screen
        // gets no TYPE.
        if (!TextUtils
                .isEmpty(holder.activity.listingSourceId)) {
            if (holder.activity.listingSource != null
                    && holder.activity.listingSource.getType()
                    .equals("limespot")) {
                if (!TextUtils
                        .isEmpty(holder.activity.listingSource
                                .getExtra_details())) {
                    i.putExtra(
                            "TYPE",
                            String.valueOf(holder.activity.listingSource
                                    .getExtra_details()));
                }
            }
        }

        i.putExtra(
                "SOURCE PAGE",
                holder.activity
                        .getString(R.string.tag_analytics_productlisting));
        i.putExtra("ID", holder.getProductIndex(product));
        // The animation scales up from a rectangle covering the whole tapped view, from its
        // top-left corner at (0, 0) to its full width and height.
        Bundle bb = ActivityOptions
                .makeScaleUpAnimation(v, 0, 0, v.getWidth(),
                        v.getHeight()).toBundle();
        holder.context.startActivity(i, bb);
    }
}
