/*
 * Toggles one filter value chip between selected and unselected on click. The view's tag string
 * holds the current state. Each toggle swaps the circle background and text color, then adds the
 * model to, or removes it from, the activity's filters under the adapter's filter key.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.FilterValueModel;

class FilterValueClickListener implements View.OnClickListener {

    final FilterActivity3.FilterValueAdapter holder;
    final FilterActivity3.FilterValueAdapter.FilterValueViewHolder viewHolder;
    final FilterValueModel model;

    FilterValueClickListener(FilterActivity3.FilterValueAdapter holder, FilterActivity3.FilterValueAdapter.FilterValueViewHolder viewHolder, FilterValueModel model) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Any tag other than "unselected", in any letter case, counts as selected. A missing tag
        // makes toString throw NullPointerException, which this method does not catch.
        if (viewHolder.valueText
                .getTag().toString()
                .equalsIgnoreCase("unselected")) {
            viewHolder.valueText.setBackgroundResource(R.drawable.plapps_circle_filter);
            viewHolder.valueText.setTextColor(holder.activity.getResources().getColor(R.color.border_style_background_color));
            viewHolder.valueText.setTag("selected");
            holder.activity.addFilterValue(holder.filterKey,
                    model);

        } else {
            viewHolder.valueText.setBackgroundResource(R.drawable.plapps_circle_unseleted);
            viewHolder.valueText.setTextColor(holder.activity.getResources().getColor(R.color.black));
            viewHolder.valueText.setTag("unselected");
            holder.activity.removeFilterValue(holder.filterKey,
                    model);
        }
    }
}
