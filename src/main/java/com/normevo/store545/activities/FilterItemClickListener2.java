/*
 * Marks the tapped row in the second filter screen by passing its list position to the filter
 * adapter's selectItem. The row view and id are not used.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.AdapterView;

import plobalapps.android.baselib.common.ErrorReportTask;

class FilterItemClickListener2 implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    FilterItemClickListener2(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            activity.filterAdapter.selectItem(position);

        }catch(Exception e){
            // Failures are sent to an error reporting task rather than thrown from the tap.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.getClass().getSimpleName()).execute();
        }
    }
}
