/*
 * Opens ProductDetailsActivity for a clicked product unless the holder's status text is the
 * coming-soon string. It logs the screen tag with the product id, passes the product under "TAG"
 * and 0 under "ID", and plays a slide-in-from-right transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductDetailsActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.ProductModel;

class ProductClickListener3 implements View.OnClickListener {
    final HomeFragment.ProductAdapter adapter;
    final HomeFragment.ProductAdapter.ProductHolder viewHolder;
    final ProductModel product;

    ProductClickListener3(HomeFragment.ProductAdapter productAdapter, HomeFragment.ProductAdapter.ProductHolder holder, ProductModel productModel) {
        adapter = productAdapter;
        viewHolder = holder;
        product = productModel;
    }

    @Override
    public void onClick(View viewx) {
        // The comparison ignores case, so status text matching the coming-soon string in any case
        // makes the click do nothing, with no log and no navigation.
        if (!viewHolder.statusText.getText().toString().equalsIgnoreCase(adapter.fragment.getString(R.string.coming_soon))) {
            AnalyticsTracker.log(adapter.fragment.screenTag + "listItemHolder-mainRelativeLayout-onClick-id-" + product.getProduct_id());
            Intent intent = new Intent(adapter.activity, ProductDetailsActivity.class);
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            adapter.activity.startActivity(intent);
            adapter.fragment.getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.no_animation_exit);
        }
    }
}
