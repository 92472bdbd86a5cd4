/*
 * Edits the shared selectedFilters map directly, so the product list and FilterActivity2 see the
 * same choice. onCreate snapshots that map into listFilters, then inflates one section per filter
 * from the intent's JSON, each with a horizontal list of value chips. Each chip's look is read
 * from selectedFilters when it is bound, and chip clicks go through addFilterValue and
 * removeFilterValue. Reset clears the map and rebinds every adapter. Back restores the snapshot,
 * while submit leaves the edited map in place and returns RESULT_OK.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.FilterValueModel;

/**
 * The filters of a product list (extra "filters": [{"name", "values": [{"id", "value"}]}]): each
 * filter's values as chips to choose; reset clears them, apply asks and submit returns at once,
 * RESULT_OK with the choice in selectedFilters (filter name: the chosen values).
 */
public class FilterActivity3 extends BaseActivity {
    private static final String TAG = "FilterPg-";
    /** The chosen values of each filter, which the product list sends with its requests. */
    static final LinkedHashMap<String, ArrayList<String>> selectedFilters = new LinkedHashMap<>();
    private LinearLayout filterList;
    /**
     * One adapter per filter section, kept so resetFilters can redraw every chip.
     */
    private final ArrayList<FilterValueAdapter> adapters = new ArrayList<>();
    /** The list's filters as this screen found them; Back leaves the list with these. */
    private final LinkedHashMap<String, ArrayList<String>> listFilters = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        AnalyticsTracker.log(TAG + "onCreate");
        // Each list is copied, so later edits to the shared lists do not reach the snapshot.
        for (String key : selectedFilters.keySet()) {
            listFilters.put(key, new ArrayList<>(selectedFilters.get(key)));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.filter);
        filterList = findViewById(R.id.filter_list);
        findViewById(R.id.filter_reset).setOnClickListener(new FilterResetListener(this));
        findViewById(R.id.filter_apply).setOnClickListener(new FilterApplyListener(this));
        findViewById(R.id.filter_submit).setOnClickListener(new FilterSubmitListener(this));
        try {
            JSONArray filters = new JSONArray(getIntent().getStringExtra("filters"));
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filter = filters.getJSONObject(i);
                View section = LayoutInflater.from(this).inflate(R.layout.filter_section, filterList, false);
                ((TextView) section.findViewById(R.id.filter_name)).setText(filter.getString("name"));
                RecyclerView values = section.findViewById(R.id.filter_values);
                values.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                // The values array is re-serialized and parsed by Gson into FilterValueModel
                // objects.
                List<FilterValueModel> models = new Gson().fromJson(filter.getJSONArray("values").toString(),
                        new TypeToken<ArrayList<FilterValueModel>>() { }.getType());
                // The filter's name is the adapter's key into selectedFilters.
                FilterValueAdapter adapter = new FilterValueAdapter(this, filter.getString("name"), models);
                adapters.add(adapter);
                values.setAdapter(adapter);
                filterList.addView(section);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
        }
    }

    final void addFilterValue(String key, FilterValueModel value) {
        ArrayList<String> values = selectedFilters.get(key);
        // The list is created on first use; adding "Red" twice still leaves ["Red"].
        if (values == null) {
            values = new ArrayList<>();
            selectedFilters.put(key, values);
        }
        if (!values.contains(value.getValue())) {
            values.add(value.getValue());
        }
    }

    final void removeFilterValue(String key, FilterValueModel value) {
        ArrayList<String> values = selectedFilters.get(key);
        if (values != null) {
            values.remove(value.getValue());
            // The key is removed with its last value, so a filter with nothing chosen has no
            // entry, as in FilterActivity2's commit.
            if (values.isEmpty()) {
                selectedFilters.remove(key);
            }
        }
    }

    /** No value stays chosen. */
    final void resetFilters() {
        // Rebinding after the clear makes every chip show as unselected.
        selectedFilters.clear();
        for (FilterValueAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Asks before the list takes the chosen filters; the other answer resets them. */
    final void applyFilters() {
        new AlertDialog.Builder(this).setMessage(R.string.apply_filters)
                .setPositiveButton(R.string.Ok, new FilterConfirmClickListener(this))
                .setNegativeButton(R.string.reset, new FilterDismissClickListener(this)).show();
    }

    /** Leaving without submit or apply, the list keeps the filters it had. */
    @Override
    public void onBackPressed() {
        // Clearing first removes keys added on this screen before the snapshot is put back.
        selectedFilters.clear();
        selectedFilters.putAll(listFilters);
        super.onBackPressed();
    }

    /** The list takes the chosen filters now. */
    final void submitFilters() {
        // selectedFilters already holds the edits, so only the result needs setting.
        setResult(RESULT_OK);
        finish();
    }

    /** One filter's values, as chips. */
    class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.FilterValueViewHolder> {
        final FilterActivity3 activity;
        final String filterKey;
        private final List<FilterValueModel> values;

        FilterValueAdapter(FilterActivity3 activity, String filterKey, List<FilterValueModel> values) {
            this.activity = activity;
            this.filterKey = filterKey;
            this.values = values;
        }

        @Override
        public FilterValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_value_chip, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterValueViewHolder holder, int position) {
            FilterValueModel value = values.get(position);
            // Read from the shared map at bind time, so a notifyDataSetChanged after any map
            // change redraws the chip correctly.
            ArrayList<String> chosen = selectedFilters.get(filterKey);
            boolean selected = chosen != null && chosen.contains(value.getValue());
            holder.valueText.setText(value.getValue());
            // The tag records the chip's state alongside its background and text colour.
            holder.valueText.setTag(selected ? "selected" : "unselected");
            holder.valueText.setBackgroundResource(selected ? R.drawable.plapps_circle_filter : R.drawable.plapps_circle_unseleted);
            holder.valueText.setTextColor(getResources().getColor(selected ? R.color.border_style_background_color : R.color.black));
            holder.valueText.setOnClickListener(new FilterValueClickListener(this, holder, value));
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        class FilterValueViewHolder extends RecyclerView.ViewHolder {
            final TextView valueText;

            FilterValueViewHolder(View view) {
                super(view);
                valueText = view.findViewById(R.id.filter_value);
            }
        }
    }
}
