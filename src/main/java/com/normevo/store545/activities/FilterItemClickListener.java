/*
 * Handles taps on the filter header list. Picking a different header rebuilds the values list for
 * that header and clears the search box. A tap on the header that is already selected is ignored.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.AdapterView;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.FilterModel;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final FilterActivity2 activity;

    FilterItemClickListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // Tapping the current header again would rebuild the same adapter and wipe the query,
            // so only a changed position goes through.
            if (activity.selectedHeaderPosition != position) {
                FilterModel header = activity.headers.get(position);
                activity.setColor(header);
                activity.valuesAdapter = activity.new FilterValuesAdapter(header);

                activity.valuesListView.setAdapter(activity.valuesAdapter);
                activity.selectedHeaderPosition = position;
                // The header list is redrawn after selectedHeaderPosition changes so its rows are
                // rebound against the new position.
                activity.headersAdapter.notifyDataSetChanged();
                activity.searchView.setQuery("", false);

            }
        } catch (Exception e) {
            // Any failure in the steps above is passed to ErrorReportTask instead of propagating
            // into the list's click dispatch.
            ErrorReportTask errTask = new ErrorReportTask(activity, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", FilterItemClickListener.class.getSimpleName());
            errTask.execute();
        }
    }

}
