/*
 * Opens ProductActivity for a section card, passing the layout's category model, name and id. For
 * view type 8, it also adds a tag string, a new LayoutModel copied field by field from the
 * section's layout, and the home analytics tag as the source page.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ProductActivity;

import plobalapps.android.baselib.model.LayoutModel;

class LimespotCardClickListener implements View.OnClickListener{
    final LayoutModel layoutModel;
    final RecyclerView.ViewHolder holder;
    final ProductListFragment.SectionAdapter outer;

    LimespotCardClickListener(ProductListFragment.SectionAdapter outer, LayoutModel layoutModel, RecyclerView.ViewHolder holder) {
        this.outer = outer;
        this.layoutModel = layoutModel;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(outer.fragment.activity, ProductActivity.class);
        i.putExtra(outer.fragment.getString(R.string.categorymodel), layoutModel.getCategoryModel());
        i.putExtra(outer.fragment.getString(R.string.title), layoutModel.getName());
        i.putExtra("ID", layoutModel.getId());
        // Only view type 8 receives the extra data; every other type opens the product list with
        // the three basic extras.
        if (holder.getItemViewType() == 8) {
            i.putExtra("TAG", "LIMESPOT");
            // The fresh model holds only the ten fields copied below, so any other LayoutModel
            // data stays out of the intent.
            LayoutModel limespotModel = new LayoutModel();
            limespotModel.setLimit(layoutModel.getLimit());
            limespotModel.setType(layoutModel.getType());
            limespotModel.setOriginalLimit(layoutModel.getOriginalLimit());
            limespotModel.setId(layoutModel.getId());
            limespotModel.setLayout_id(layoutModel.getLayout_id());
            limespotModel.setName(layoutModel.getName());
            limespotModel.setExtra_details(layoutModel.getExtra_details());
            limespotModel.setCategoryModel(layoutModel.getCategoryModel());
            limespotModel.setPosition(layoutModel.getPosition());
            limespotModel.setTimer(layoutModel.getTimer());
            i.putExtra("LIMESPOT", limespotModel);
            i.putExtra("SOURCE PAGE", outer.fragment.getString(R.string.tag_analytics_home));
        }
        outer.fragment.startActivity(i);
        // The slide transition follows startActivity so it applies to this launch.
        outer.fragment.getActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

    }
}
