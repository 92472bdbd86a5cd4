/*
 * Opens the product screen for a tapped product-list item, passing the item's category model, name
 * and id as intent extras. For one special item type it also builds a LayoutModel from the item's
 * layout fields and adds it with a source-page tag. It then starts the activity and applies a
 * custom transition.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;

import plobalapps.android.baselib.model.LayoutModel;

class CategoryItemClickListener4 implements View.OnClickListener {

    final ProductListFragment.CartItemHolder holder;

    CategoryItemClickListener4(ProductListFragment.CartItemHolder cartItemHolder) {
        this.holder = cartItemHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.productListFragment.activity, ProductActivity.class);
        intent.putExtra(holder.productListFragment.getString(R.string.categorymodel), holder.item.getCategoryModel());
        intent.putExtra(holder.productListFragment.getString(R.string.title), holder.item.getName());
        intent.putExtra("ID", holder.item.getId());
        // getType() must not be null here, because equals is called on it and a null type would
        // throw NullPointerException. Only this one type gets the extra tag, layout model and
        // source-page extras.
        if (holder.item.getType().equals("limespot")) {
            intent.putExtra("TAG", "LIMESPOT");
            // A fresh LayoutModel is filled field by field from the item: limit, original limit,
            // id, layout id, name, extra details, category, position and timer. The item object
            // itself is not passed.
            LayoutModel layoutModel = new LayoutModel();
            layoutModel.setLimit(holder.item.getLimit());
            layoutModel.setType(holder.item.getType());
            layoutModel.setOriginalLimit(holder.item.getOriginalLimit());
            layoutModel.setId(holder.item.getId());
            layoutModel.setLayout_id(holder.item.getLayout_id());
            layoutModel.setName(holder.item.getName());
            layoutModel.setExtra_details(holder.item.getExtra_details());
            layoutModel.setCategoryModel(holder.item.getCategoryModel());
            layoutModel.setPosition(holder.item.getPosition());
            layoutModel.setTimer(holder.item.getTimer());
            intent.putExtra("LIMESPOT", layoutModel);
            intent.putExtra("SOURCE PAGE", holder.productListFragment.getString(R.string.tag_analytics_home));
        }
        holder.productListFragment.startActivity(intent);
        // The transition is set on the host activity right after startActivity. The two numbers
        // are passed as the enter and exit animation resource ids.
        holder.productListFragment.getActivity().overridePendingTransition(2130772027, 2130772026);
    }
}
