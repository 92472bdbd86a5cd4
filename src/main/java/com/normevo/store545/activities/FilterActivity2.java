/*
 * Lets the user choose filter values and a sort, staging both on the models until apply. onCreate
 * parses the filters and sort options from the intent and marks values already present in
 * FilterActivity3.selectedFilters. HeadersAdapter lists the filter names, and a
 * FilterValuesAdapter lists one header's values over its own copy, which
 * FilterOptionAdapter.filter narrows by text. Checks and the sort position (selectedSort) change
 * only this screen's models; commitFilters alone writes them into FilterActivity3.selectedFilters
 * and sortPosition, after the apply dialog's OK.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.FilterModel;
import plobalapps.android.baselib.model.FilterValueModel;
import plobalapps.android.baselib.model.SortItems;

/**
 * The filters and sort of a product list (extras "filters" as FilterActivity3 takes them,
 * "sort_items" and "sort_position", the list's sort): the filter names on the left, the chosen
 * name's values with checkboxes on the right, narrowed by the search text; the sort options in a
 * dialog. Reset clears the values and the sort; apply asks, then returns RESULT_OK with the choice
 * in FilterActivity3.selectedFilters and sortPosition.
 */
public class FilterActivity2 extends BaseActivity {
    private static final String TAG = "FilterPg2-";
    /** The sort chosen here (a position in the list's sort items, -1 for none). */
    static int sortPosition = -1;
    List<FilterModel> headers = new ArrayList<>();
    int selectedHeaderPosition;
    /**
     * The name HeadersAdapter highlights; setColor sets it.
     */
    String selectedFilterName;
    HeadersAdapter headersAdapter;
    ListView valuesListView;
    FilterValuesAdapter valuesAdapter;
    SearchView searchView;
    /** The sort options' adapter, made when they are first shown. */
    SortAdapter filterAdapter;
    private List<SortItems> sortItems = new ArrayList<>();
    /**
     * The staged sort position, -1 for none; copied to sortPosition only in commitFilters.
     */
    private int selectedSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter2);
        AnalyticsTracker.log(TAG + "onCreate");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.sort_and_filter);
        findViewById(R.id.filter_buttons).setOnClickListener(new FilterNoOpClickListener(this));
        findViewById(R.id.filter_sort).setOnClickListener(new FilterSortClickListener(this));
        findViewById(R.id.filter_reset).setOnClickListener(new FilterRefreshClickListener(this));
        findViewById(R.id.filter_apply).setOnClickListener(new FilterApplyClickListener(this));
        searchView = findViewById(R.id.filter_search);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        valuesListView = findViewById(R.id.filter_values_list);
        try {
            headers = new Gson().fromJson(getIntent().getStringExtra("filters"), new TypeToken<ArrayList<FilterModel>>() { }.getType());
            sortItems = new Gson().fromJson(getIntent().getStringExtra("sort_items"), new TypeToken<ArrayList<SortItems>>() { }.getType());
            // -1 means no sort is chosen when the extra is absent.
            selectedSort = getIntent().getIntExtra("sort_position", -1);
            // The values the list is filtered by now start checked.
            for (FilterModel header : headers) {
                ArrayList<String> chosen = FilterActivity3.selectedFilters.get(header.getName());
                for (FilterValueModel value : header.getValues()) {
                    if (chosen != null && chosen.contains(value.getValue())) {
                        value.setRequired(true);
                        header.getSelectedValues().add(value);
                    }
                }
            }
            ListView headersListView = findViewById(R.id.filter_headers);
            headersAdapter = new HeadersAdapter();
            headersListView.setAdapter(headersAdapter);
            headersListView.setOnItemClickListener(new FilterItemClickListener(this));
            // With no headers, valuesAdapter stays null, which is why resetFilters checks it.
            if (!headers.isEmpty()) {
                setColor(headers.get(0));
                valuesAdapter = new FilterValuesAdapter(headers.get(0));
                valuesListView.setAdapter(valuesAdapter);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", TAG).execute();
        }
    }

    /** The header takes the selected colour and its values are the ones shown. */
    final void setColor(FilterModel header) {
        selectedFilterName = header.getName();
    }

    final void onFilterValueToggled(String filterName, boolean checked) {
        AnalyticsTracker.log(TAG + "value-" + filterName + "-" + checked);
    }

    /** No value stays checked and no sort chosen. */
    final void resetFilters() {
        // Clears only the staged models; FilterActivity3.selectedFilters is unchanged until
        // commitFilters runs.
        for (FilterModel header : headers) {
            for (FilterValueModel value : header.getValues()) {
                value.setRequired(false);
            }
            header.getSelectedValues().clear();
        }
        selectedSort = -1;
        if (valuesAdapter != null) {
            valuesAdapter.notifyDataSetChanged();
        }
    }

    final void openSortOptions() {
        // Created once and reused, so reopening the sort dialog redraws the same adapter from
        // selectedSort.
        if (filterAdapter == null) {
            filterAdapter = new SortAdapter();
        }
        ListView options = new ListView(this);
        options.setAdapter(filterAdapter);
        options.setOnItemClickListener(new FilterItemClickListener2(this));
        new AlertDialog.Builder(this).setTitle(R.string.sort).setView(options)
                .setPositiveButton(R.string.apply, new FilterDialogDismissListener(this)).show();
    }

    /** The checked values and the sort become the list's; asks before the list takes them. */
    final void applyFilters() {
        final DialogInterface.OnClickListener onOk = new FilterDialogOkListener(this);
        new AlertDialog.Builder(this).setMessage(R.string.apply_filters)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Committing first means the OK listener already sees the new filter map
                        // and sortPosition when it runs.
                        commitFilters();
                        onOk.onClick(dialog, which);
                    }
                }).show();
    }

    private void commitFilters() {
        // The map is rebuilt from scratch, so keys for headers not on this screen are dropped too.
        FilterActivity3.selectedFilters.clear();
        for (FilterModel header : headers) {
            ArrayList<String> values = new ArrayList<>();
            for (FilterValueModel value : header.getSelectedValues()) {
                values.add(value.getValue());
            }
            // Headers with no checked value are left out: Color [Red, Blue] with Size [] gives
            // {Color: [Red, Blue]}.
            if (!values.isEmpty()) {
                FilterActivity3.selectedFilters.put(header.getName(), values);
            }
        }
        sortPosition = selectedSort;
    }

    /** The filter names; the selected one on white, the others grey. */
    class HeadersAdapter extends ArrayAdapter<FilterModel> {
        HeadersAdapter() {
            super(FilterActivity2.this, android.R.layout.simple_list_item_1, headers);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The row from simple_list_item_1 is a TextView; its default text is replaced with the
            // header's name.
            TextView name = (TextView) super.getView(position, view, parent);
            name.setText(headers.get(position).getName());
            // Matching is by name, so two headers with the same name would both be highlighted.
            name.setBackgroundResource(headers.get(position).getName().equals(selectedFilterName) ? R.color.border_style_background_color : R.color.background_gray_color);
            return name;
        }
    }

    /** A filter's values, those that contain the search text, each with its checkbox. */
    static class FilterOptionAdapter extends ArrayAdapter<FilterValueModel> {
        /**
         * This is also the list passed to super, so clearing and refilling it changes what the
         * adapter shows.
         */
        final List<FilterValueModel> filterValues;
        final FilterModel filterModel;
        final FilterActivity2 filterActivity;

        FilterOptionAdapter(List<FilterValueModel> filterValues, FilterModel filterModel, FilterActivity2 filterActivity) {
            super(filterActivity, R.layout.filter_value_check, filterValues);
            this.filterValues = filterValues;
            this.filterModel = filterModel;
            this.filterActivity = filterActivity;
        }

        final void filter(String text) {
            filterValues.clear();
            for (FilterValueModel value : filterModel.getValues()) {
                // Case-insensitive substring match: "re" keeps "Red" and "Green", and empty text
                // keeps every value.
                if (value.getValue().toLowerCase().contains(text.toLowerCase())) {
                    filterValues.add(value);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The cast in the holder requires the root of filter_value_check to be a CheckBox.
            FilterCheckBoxHolder holder = new FilterCheckBoxHolder(super.getView(position, view, parent));
            holder.checkBox.setText(filterValues.get(position).getValue());
            // The checked state is taken from the model, so a reused row shows the correct state.
            holder.checkBox.setChecked(filterValues.get(position).isRequired());
            holder.checkBox.setOnClickListener(new FilterValueToggleListener(this, position, holder));
            return holder.checkBox;
        }

        static class FilterCheckBoxHolder {
            final CheckBox checkBox;

            FilterCheckBoxHolder(View view) {
                checkBox = (CheckBox) view;
            }
        }
    }

    /** The values of the header tapped. */
    class FilterValuesAdapter extends FilterOptionAdapter {
        FilterValuesAdapter(FilterModel header) {
            // A copy, so filtering never removes values from the header; filter always rebuilds
            // from header.getValues().
            super(new ArrayList<>(header.getValues()), header, FilterActivity2.this);
        }
    }

    /** The list's sort options, the chosen one checked. */
    class SortAdapter extends ArrayAdapter<SortItems> {
        SortAdapter() {
            // Backed by the sortItems field, with each row's check drawn from selectedSort.
            super(FilterActivity2.this, android.R.layout.simple_list_item_single_choice, sortItems);
        }

        final void selectItem(int position) {
            // Stages the choice and redraws so only the new position shows checked.
            selectedSort = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CheckedTextView option = (CheckedTextView) super.getView(position, view, parent);
            option.setText(sortItems.get(position).getTitle());
            option.setChecked(position == selectedSort);
            return option;
        }
    }
}
