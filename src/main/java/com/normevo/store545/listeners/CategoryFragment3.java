/*
 * Shows a store's categories in a RecyclerView. onCreateView copies the layout list, config,
 * feature id, layout id, subcategory flag and path out of the arguments, builds the views, sends a
 * config request through fetchCategories and registers initReceiver for local broadcasts. Network
 * work runs on the io scheduler and its results are observed on the main thread: ConfigObserver6
 * gets the config request and CategoryConfigObserver gets loadCategories. populateRecyclerView
 * renders layoutList as a list or grid, and showError swaps the list for the empty view. Both use
 * views created in onCreateView, so they must not run before it.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.adapters.CategoryRecyclerAdapter;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.requests.category.CategoryRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.common.AnalyticsManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;

public class CategoryFragment3 extends BaseFragment {
    /**
     * The hosting activity, cast in onCreateView; an activity that is not an ActivityHost throws
     * ClassCastException there.
     */
    ActivityHost listener;
    ApiManager sharedHelper;
    AnalyticsManager analytics;
    boolean loading;
    ProgressBar progressBar;
    String path;
    private RecyclerView recyclerView;
    private TextView errorText;
    private View emptyView;
    private ProgressBar footerProgress;
    /**
     * Replaced with a new adapter on every populateRecyclerView call that finds items.
     */
    private CategoryRecyclerAdapter categoryAdapter = null;
    private Messenger messenger;
    /**
     * Starts empty in onCreateView and is replaced from the arguments only when they hold the list
     * key.
     */
    ArrayList<LayoutModel> layoutList;
    /**
     * Set only together with layoutList. populateRecyclerView's fallback branch dereferences it,
     * so it must be non-null whenever the layout id matches neither category layout.
     */
    CategoryConfigModel configModel;
    String layoutId;
    boolean isSubcategory;
    /**
     * Turned off in onCreateView when isSubcategory is set; otherwise it keeps its default of
     * true.
     */
    boolean showCategoryTitle = true;
    String featureId;
    /**
     * Registered in onCreateView and unregistered in onDestroyView using this same instance.
     */
    private BroadcastReceiver initReceiver = new CategoryListReceiver2(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AnalyticsTracker.log("CtgPg-onCreateView");
        layoutList = new ArrayList<>();
        listener = (ActivityHost) activity;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The config is read only under the list key, so arguments without that key leave
            // configModel null and layoutList empty.
            if (bundle.containsKey(getString(R.string.list))) {
                layoutList = bundle.getParcelableArrayList(getString(R.string.list));
                configModel = bundle.getParcelable(getString(R.string.config));
            }
        }

        if (bundle != null) {
            if (bundle.containsKey("app_feature_id")) {
                featureId = bundle.getString("app_feature_id");
            }
        }

        if (bundle != null) {
            if (bundle.containsKey("layout_id")) {
                layoutId = bundle.getString("layout_id");
            }
        }

        if (bundle != null) {
            if (bundle.containsKey("isSubcategory")) {
                isSubcategory = bundle.getBoolean("isSubcategory");
            }

        }

        if (bundle != null) {
            if (bundle.containsKey("path")) {
                path = bundle.getString("path");
            }

        }
        if (isSubcategory)
            showCategoryTitle = false;

        sharedHelper = ApiManager.getInstance(activity);
        analytics = AnalyticsManager.getInstance(activity);


        messenger = new Messenger(new MessageHandler());

        View view = inflater.inflate(R.layout.fragment_category, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.empty_category);


        errorText = (TextView) view.findViewById(R.id.bad_response);

        View footerView = inflater.inflate(R.layout.load_more_footer, null);
        // Only the footer's progress bar is kept; showError and populateRecyclerView both hide it.
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        Button retry = (Button) view.findViewById(R.id.retry_category);
        // Clicks on the retry button go to RetryClickListener7 together with this fragment.
        retry.setOnClickListener(new RetryClickListener7(this));

        JSONObject jData = new JSONObject();

        try {
            jData.put("TAG", getString(R.string.category_tab));
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                // Re-reads featureId from the arguments. When the key is missing it becomes null,
                // which matches its state after the earlier read.
                featureId = bundle1.containsKey("app_feature_id") ? bundle1.getString("app_feature_id") : null;
                jData.put("app_feature_id", featureId);
            }
            // The request always carries send_list set to true, alongside the category-tab tag.
            jData.put("send_list", true);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response to this request is handled by ConfigObserver6.
        fetchCategories(jData);
        // Listens for "init_update_broadcast". Unregistering in onDestroyView must use the same
        // receiver instance.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(initReceiver, new IntentFilter("init_update_broadcast"));
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistration happens in onDestroyView, so the receiver does not outlive the view.
        super.onDestroy();
        try {
            AnalyticsTracker.log("CtgPg-onDestroy");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception while unregistering is only printed.
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(initReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.log("CtgPg-onResume");
        AppLogger.log("CtgPg-", "onResume");
        // Only clears the static refresh flag; no reload starts here.
        if (MainMenuTypeThree.refreshCategories)
            MainMenuTypeThree.refreshCategories = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Builds the category screen event from feature-name and action properties plus a platform
     * super-property, and passes it to AnalyticsManager.trackScreen. Any exception, including
     * getString on a detached fragment, goes to ErrorReportTask with the configured app id.
     */
    private void sendScreenAnalytics() {


        try {
            JSONObject properties = new JSONObject();
            properties.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            properties.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> superProperties = new HashMap<>();
            superProperties.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackScreen(superProperties, properties);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.appInfo.getApp_id(), "",
                    CategoryFragment3.class.getSimpleName()).execute();
        }

    }

    /**
     * Checks connectivity before the store id. Offline gives the internet-unavailable error, an
     * empty or null storeId gives the no-category error, and only a connected call with a store id
     * starts CategoryRequest. The isAdded checks guard getString, which needs an attached
     * fragment.
     */
    final void loadCategories(String storeId, String layoutId1) {
        if (networkHelper.isConnected()) {


            if (!TextUtils.isEmpty(storeId)) {
                // subscribeOn runs the request on the io scheduler and observeOn delivers results
                // on the main thread, so CategoryConfigObserver can touch views; layoutId1 is
                // handed to it.
                new CategoryRequest(activity, storeId).getCategories().
                        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                        subscribeWith(new CategoryConfigObserver(this, layoutId1));
            } else if (isAdded()) {
                showError(getString(R.string.no_category_store));
            }


        } else if (isAdded()) {
            showError(getString(R.string.internet_unavailble));
        }
    }


    final void showError(String msg) {
        AnalyticsTracker.log("CtgPg-showErrorIfNoCategories");
        // A detached fragment skips the view changes, and only the log line runs.
        if (isAdded()) {
            footerProgress.setVisibility(View.GONE);
            errorText.setText(msg);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }


    public void trackCategoryScreen() {
        sendScreenAnalytics();
    }


    /**
     * show_title and layoutId come from the caller, not from the showCategoryTitle or layoutId
     * fields.
     */
    void populateRecyclerView(boolean show_title, String layoutId) {

        AnalyticsTracker.log("CtgPg-populateRecyclerViewList");

        emptyView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // A null or empty layoutList falls through to showError with the no-category message,
        // after the loading views have been hidden.
        if (layoutList != null && layoutList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            // Layout ids matching category_3 or category_4, ignoring case, both get a vertical
            // LinearLayoutManager whatever the config theme says.
            if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_3))) {
                categoryAdapter = new CategoryRecyclerAdapter(getActivity(), layoutList, show_title, configModel, layoutId, featureId);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(categoryAdapter);

            } else if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(getString(R.string.layout_id_category_4))) {


                categoryAdapter = new CategoryRecyclerAdapter(getActivity(), layoutList, show_title, configModel, layoutId, featureId);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(categoryAdapter);
            } else {


                // For any other layout id the config decides. A theme layout type of list, in any
                // case, gives a vertical list and anything else gives a two-column grid; for
                // example, an empty layout id with type grid takes the grid branch.
                if (configModel.getTheme_model().getLayout_type().equalsIgnoreCase("list")) {
                    categoryAdapter = new CategoryRecyclerAdapter(getActivity(), layoutList, show_title, configModel, layoutId, featureId);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(categoryAdapter);
                } else {
                    categoryAdapter = new CategoryRecyclerAdapter(getActivity(), layoutList, show_title, configModel, layoutId, featureId);
                    final GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 2);
                    try {
                        // CategorySpanSizeLookup decides how many of the two spans each position
                        // takes. If setting it throws, the grid keeps the default of one span per
                        // item.
                        mGridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    recyclerView.setLayoutManager(mGridLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(categoryAdapter);
                }
            }

        } else {
            showError(getString(R.string.no_category_store));
        }
    }


    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }

    /**
     * Sends the config request for the category tab with the given JSON on the io scheduler, and
     * ConfigObserver6 receives the response on the main thread.
     */
    void fetchCategories(JSONObject json) {
        new GetConfigHandler(activity, getString(R.string.category_tab), json).sendRequest().
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new ConfigObserver6(this));
    }

}
