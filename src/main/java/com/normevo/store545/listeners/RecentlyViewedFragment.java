/*
 * Shows the recently viewed products in a vertical list with dividers. The list holds the
 * session's recent products minus the first entries. onCreateView reads the products, trims them,
 * then binds a ProductsAdapter with this fragment passed in. onActivityResult refreshes that
 * adapter when a request 10 comes back OK with an "error" extra of "0". Any failure while building
 * the view goes to ErrorReportTask, and the view is still returned.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevo.store545.R;
import com.normevo.store545.adapters.ProductsAdapter;

import org.json.JSONArray;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.customView.ListDividerDecoration;

public class RecentlyViewedFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View rootView;
    private ProductsAdapter adapter;
    /**
     * The trimmed recent-products array that backs the adapter.
     */
    private JSONArray items ;

    private void findViews() {
        recyclerView =  rootView.findViewById(R.id.recyclerview);
    }

    /**
     * Call only after onCreateView has created the adapter.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 10) {
            // Refreshes only when all three hold: request 10, RESULT_OK and an "error" extra equal
            // to "0". Any other result leaves the list as it is.
            if (resultCode == activity.RESULT_OK) {
                if(data.hasExtra("error")){
                    if(data.getStringExtra("error").equals("0")){
                      refreshAdapter();
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint({"NewApi" })
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recently_viewed_layout, container,
                false);
        try {
            findViews();
            items = sessionHelper.getRecentProducts();
            // Example: 6 recent products give count 4, so two are shown; 3 give count 3, so the
            // list is empty.
            int length = items.length();
            // Drop the first (up to four) entries
            int count = Math.min(length, 4);
            for (int i = 0; i < count; i++) {
                // Always removes index 0, because each removal shifts the rest down by one.
                items.remove(0);
            }
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new ListDividerDecoration(activity));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter takes this fragment as well as the trimmed array.
            adapter = new ProductsAdapter(activity,items,RecentlyViewedFragment.this);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            // Errors are reported rather than rethrown, so the fragment still returns its view,
            // and the list may be left without an adapter.
            new ErrorReportTask(
                    activity,
                    e,
                    "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    "").execute();
        }
        return rootView;
    }

}
