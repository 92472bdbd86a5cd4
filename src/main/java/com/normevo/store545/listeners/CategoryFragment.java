/*
 * Two-pane category browser: a narrow left list of top-level category tabs and a wider right pane
 * with the selected category's subcategories. onCreateView reads the arguments, sizes both panes,
 * requests the category-tab config in the background and registers a local broadcast receiver.
 * Observers, receivers and listeners built with this fragment call back into loadCategories,
 * populateRecyclerViewList and showErrorIfNoCategories. populateRecyclerViewList fills the tabs
 * and passes the selected or first category to showSubCategories, which rebuilds the right pane.
 * selectedPosition and selectedCategory are the shared selection state.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.analytics.CommonUtils;
import com.normevo.store545.view.RoundRectCornerImageView;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.requests.category.CategoryRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.customView.PAGridLayoutManager;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;

public class CategoryFragment extends BaseFragment {
    /**
     * Category shown in the right pane; if it is still null when populateRecyclerViewList runs, it
     * becomes the first tab's category.
     */
    CategoryModel selectedCategory;
    private TextView categoryNameText;
    /**
     * Top-level tab entries; reset to an empty list on each onCreateView and replaced only when
     * the arguments carry the list key.
     */
    ArrayList<LayoutModel> layoutModels;
    CategoryConfigModel categoryConfig;
    ApiManager apiManager;

    private Messenger messenger;

    private RecyclerView categoryRecycler;
    private RecyclerView subCategoryRecycler;
    CategoryTabAdapter categoryAdapter;
    private CategoryDetailAdapter subCategoryAdapter;
    String featureId;
    private TextView errorText;
    private LinearLayout contentLayout;
    private ProgressBar loadMoreProgress;
    ProgressBar progressBar;
    private View loadingView;
     String layoutIdCategory;
    /**
     * Set from the "isSubcategory" argument; when true the fragment turns showTopTabs off.
     */
    boolean isSubcategory;
    String path;
    private PAGridLayoutManager gridLayoutManager;
    boolean unusedFlag;
    boolean shouldLoad;
    ActivityHost mainActivity;
    FragmentActivity activity;
    /**
     * Starts true and is cleared in onCreateView when the fragment is opened as a subcategory
     * screen.
     */
    private boolean showTopTabs = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTracker.log("CtgPg-onCreateView");
        layoutModels = new ArrayList<>();
        mainActivity = (ActivityHost) activity;
        Bundle bundle = getArguments();
        activity = getActivity();
        if (bundle != null) {
            // The list and config arguments are read together under the same check on the list
            // key; without that key layoutModels stays empty and categoryConfig stays unset.
            if (bundle.containsKey(getString(R.string.list))) {
                layoutModels = bundle.getParcelableArrayList(getString(R.string.list));
                categoryConfig = bundle.getParcelable(getString(R.string.config));
            }

        }
        if (bundle != null) {
            if (bundle.containsKey("app_feature_id")) {
                featureId = bundle.getString("app_feature_id");
            }
        }

        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.layout_id_category_3))) {
                layoutIdCategory = bundle.getString(getString(R.string.layout_id_category_3));
            }
        }
        if (bundle != null) {
            if(bundle.containsKey("isSubcategory")) {
                isSubcategory =  bundle.getBoolean("isSubcategory", false);
            }
        }
        if (bundle != null) {
            if(bundle.containsKey("path")) {
                path =  bundle.getString("path");
            }
        }
        // Only a true isSubcategory changes showTopTabs, so a missing argument keeps the tabs on.
        if(isSubcategory)
            showTopTabs = false;

        apiManager = ApiManager.getInstance(activity);
        // The Messenger wraps a CategoryHandler, so messages sent to it arrive on this fragment's
        // handleMessage.
        messenger = new Messenger(new CategoryHandler());
        View content = inflater.inflate(R.layout.category_tab_listing_new, null);
        categoryRecycler = (RecyclerView) content.findViewById(R.id.category_recycler);
        // The tab list takes a third of the full screen width, for example 1080 px gives 360 px.
        categoryRecycler.getLayoutParams().width = getCategoryWidth();
        subCategoryRecycler = (RecyclerView) content.findViewById(R.id.subcategory_recycler);
        // The right pane takes the remaining two thirds, for example 720 px on a 1080 px screen,
        // and later size math in the adapters uses this width.
        subCategoryRecycler.getLayoutParams().width = getSubCategoryWidth();
        //here we used the default layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subCategoryRecycler.setLayoutManager(layoutManager);
        subCategoryRecycler.setHasFixedSize(false);
        progressBar = (ProgressBar) content.findViewById(R.id.progressbar);
        contentLayout = (LinearLayout) content.findViewById(R.id.content_layout);
        loadingView = content.findViewById(R.id.error_layout);
        categoryNameText = content.findViewById(R.id.selected_category_name);
        errorText = (TextView) content.findViewById(R.id.error_text);
        // The footer is inflated only so that loadMoreProgress can be found; the footer view
        // itself is a local here.
        View viewFooterLayout = inflater.inflate(R.layout.load_more_footer, null);
        loadMoreProgress = (ProgressBar) viewFooterLayout.findViewById(R.id.load_more_progressBar);
        Button button = (Button) content.findViewById(R.id.retry);
        // The retry button in the error layout is handled by CategoryRetryListener, which gets
        // this fragment.
        button.setOnClickListener(new CategoryRetryListener(this));
        JSONObject feature;
        feature = new JSONObject();
        try {
            feature.put("TAG", getString(R.string.category_tab));
            // The feature id is read again here; a missing key resets it to null, and org.json's
            // put with a null value removes the key, so the request then carries no
            // app_feature_id.
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                if (bundle1.containsKey("app_feature_id")) {
                    featureId = bundle1.getString("app_feature_id");
                } else {
                    featureId = null;
                }
                feature.put("app_feature_id", featureId);
            }
            // send_list is always set to true in the config request, whether or not arguments were
            // present.
            feature.put("send_list", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The config request starts on every onCreateView, before the receiver registration below.
        requestCategoryConfig(feature);
        // Registration for "init_update_broadcast" is paired with the removal in onDestroyView.
        // CategoryListReceiver handles the broadcast.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(initUpdateReceiver, new IntentFilter("init_update_broadcast"));
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AnalyticsTracker.log("CtgPg-onDestroy");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the receiver is wrapped in a catch so a failure here cannot interrupt teardown.
        try {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(initUpdateReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.log("CtgPg-onResume");
        AppLogger.log("CtgPg-", "onResume");
        // The shared refresh flag is only cleared here; no reload happens in this method.
        if (MainMenuTypeThree.refreshCategories) {
            MainMenuTypeThree.refreshCategories = false;
        }
    }

    @Override
    public void onStart() {
            super.onStart();
    }

    /**
     * Index of the highlighted tab, starting at the first tab; populateRecyclerViewList scrolls to
     * it and CategoryTabAdapter styles that row.
     */
    int selectedPosition = 0;

    private int getCategoryWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 3;
    }

    final void loadCategories(String parentId, String parent_category_title) {
        // Without a connection the request is never made, and the no-internet message is shown
        // instead.
        if (networkHelper.isConnected()) {
            if (!TextUtils.isEmpty(parentId)) {
                // The request runs on an IO thread and its result is delivered on the main thread
                // to CategoryRequestObserver; an empty parent id skips the request and shows the
                // no-category message.
                new CategoryRequest(activity, parentId).request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new CategoryRequestObserver(this));
            } else
                showErrorIfNoCategories(getString(R.string.no_category_store));
        } else {
            showErrorIfNoCategories(getString(R.string.internet_unavailble));
        }
    }

    final void populateRecyclerViewList() {
        AnalyticsTracker.log("CtgPg-populateRecyclerViewList");
        // The error layout and all spinners are hidden before content is shown, so a later success
        // clears an earlier error screen.
        loadingView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // A null or empty tab list falls through to the no-category error, which also hides the
        // tab list.
        if (layoutModels != null && layoutModels.size() > 0) {
            categoryRecycler.setVisibility(View.VISIBLE);
            //here we used the default layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.setHasFixedSize(true);
            // A new tab adapter is built on every call; it reads selectedPosition from the
            // fragment when binding.
            categoryAdapter = new CategoryTabAdapter(layoutModels);
            categoryRecycler.setAdapter(categoryAdapter);
            if(categoryRecycler!=null && categoryAdapter!=null){
                categoryRecycler.scrollToPosition(selectedPosition);
            }
            // A category that was already selected is kept, so repeating this call leaves the
            // right pane on the same category.
            if(selectedCategory!=null)
                showSubCategories(selectedCategory);
            else {
                // With no selection yet, the first tab's category is shown, matching the default
                // selectedPosition of 0.
                selectedCategory = layoutModels.get(0).getCategoryModel();
                showSubCategories(selectedCategory);
            }
        } else
            showErrorIfNoCategories(getString(R.string.no_category_store));
    }


    private void sendScreenAnalytics() {
        try {
            JSONObject data = new JSONObject();
            // The screen event's feature name is the localized category label, and the action is
            // the screens value.
            String category_name = (getString(R.string.tag_analytics_category));
            data.put(getString(R.string.tag_analytics_feature_name), category_name);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            sessionHelper.trackEvent(macros, data);
        } catch (Exception e) {
            // Analytics failures are reported with the app id from AppConfig instead of being
            // thrown to the caller.
            ErrorReportTask errorReportingTask = new ErrorReportTask(getActivity(), e, AppConfig.appInfo.getApp_id(), "", CategoryFragment.class.getSimpleName());
            errorReportingTask.execute();
        }
    }

    /**
     * Created with the fragment, so it already exists when onCreateView registers it and
     * onDestroyView removes it.
     */
    private BroadcastReceiver initUpdateReceiver = new CategoryListReceiver(this);


 final void showErrorIfNoCategories(String message) {
     AnalyticsTracker.log("CtgPg-showErrorIfNoCategories");
        // View updates are skipped when the fragment is not attached to an activity, as can happen
        // when an asynchronous result arrives after it is removed.
        if (isAdded()) {
            loadMoreProgress.setVisibility(View.GONE);
            errorText.setText(message);
            loadingView.setVisibility(View.VISIBLE);
            categoryRecycler.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * HandlerLeak is suppressed because lint warns about a non-static Handler inner class holding
     * on to the fragment.
     */
    @SuppressLint("HandlerLeak")
    private class CategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int event = msg.what;
        }
    }

    /**
     * Public entry point for the screen analytics event; it calls sendScreenAnalytics, which
     * catches and reports its own errors.
     */
    public void trackScreen() {
        sendScreenAnalytics();
    }

    /**
     * Left-pane adapter with one row per top-level LayoutModel; the highlighted row is the one
     * whose index equals the fragment's selectedPosition.
     */
    class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.CategoryTabHolder> {
        final CategoryFragment outer = CategoryFragment.this;

        private ArrayList<LayoutModel> layoutModels;

        public CategoryTabAdapter(ArrayList<LayoutModel> list) {
            layoutModels = list;
        }

        @Override
        public void onBindViewHolder(final CategoryTabHolder customViewHolder, int i) {
            LayoutModel layoutModel = layoutModels.get(i);
            try {
                final CategoryModel categoryModel = layoutModel.getCategoryModel();
                customViewHolder.titleText.setText(categoryModel.getCategory_name());
                // Both branches set the count visibility, typeface and background, because holders
                // are recycled and a row bound as selected would otherwise keep its bold, gray
                // look.
                if(selectedPosition == i){
                    customViewHolder.countText.setVisibility(View.VISIBLE);
                    customViewHolder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    customViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                }
                else {
                    // INVISIBLE rather than GONE keeps the count view's space, so selected and
                    // unselected rows stay the same width.
                    customViewHolder.countText.setVisibility(View.INVISIBLE);
                    customViewHolder.itemView.setBackgroundColor(Color.WHITE);
                    customViewHolder.titleText.setTypeface(Typeface.DEFAULT);

                }
                // Each bind attaches a fresh click listener carrying this adapter, the row's
                // category and its index.
                customViewHolder.itemView.setOnClickListener(new CategoryTabClickListener(this, categoryModel, i));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return layoutModels.size();
        }

        @Override
        public CategoryTabHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_tab_row, null);

            CategoryTabHolder viewHolder = new CategoryTabHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one layout, so a single view type is reported.
            return 0;
        }

        public class CategoryTabHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView countText;

            public CategoryTabHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.category_name_text);
                countText = (TextView) view.findViewById(R.id.selected_count_text);
            }
        }
    }

    private int getSubCategoryWidth() {
        return (Resources.getSystem().getDisplayMetrics().widthPixels / 3) * 2;
    }

    void requestCategoryConfig(JSONObject feature) {
        // The config is fetched on an IO thread and delivered on the main thread to
        // CategoryTabConfigObserver, keyed by the localized category tab name.
        new GetConfigHandler(activity, getString(R.string.category_tab), feature).sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CategoryTabConfigObserver(this));
    }

    public void showSubCategories(CategoryModel selectedCategory) {
        // The header shows the category name, and a new detail adapter replaces the old one on
        // each call, so switching tabs rebuilds the whole right pane.
        categoryNameText.setText(selectedCategory.getCategory_name());
        subCategoryRecycler.setVisibility(View.VISIBLE);
        subCategoryAdapter = new CategoryDetailAdapter(selectedCategory);
        subCategoryRecycler.setAdapter(subCategoryAdapter);
    }

    /**
     * Right-pane adapter with exactly one row; that row's container gets one child view per
     * subcategory, so the pane scrolls as a single row.
     */
    class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> {
        final CategoryFragment outer = CategoryFragment.this;
        CategoryModel category;

        public CategoryDetailAdapter(CategoryModel category) {
            this.category = category;
        }

        @Override
        public void onBindViewHolder(final CategoryDetailViewHolder customViewHolder, int i) {
            try {
                // With subcategories present, the row's own image is hidden and each subcategory
                // becomes an added child view; otherwise the row shows the category's own image.
                if (category.getSubCategorieLayoutModels() != null && category.getSubCategorieLayoutModels().size() > 0) {
                    customViewHolder.imageView.setVisibility(View.GONE);
                    ArrayList<LayoutModel> layoutModels = category.getSubCategorieLayoutModels();
                    for(int j=0;j<layoutModels.size();j++){
                        ArrayList<LayoutModel> finalLayoutModels = new ArrayList<>();
                        CategoryModel categoryModel = layoutModels.get(j).getCategoryModel();
                        // Only a subcategory with more than one child gets a titled three-column
                        // grid; one with exactly one child, none, or a null list gets a single
                        // image card.
                        if(categoryModel.getSubCategorieLayoutModels()!=null && categoryModel.getSubCategorieLayoutModels().size() > 1){
                            finalLayoutModels = categoryModel.getSubCategorieLayoutModels();
                            View viewLayout = getLayoutInflater().inflate(R.layout.category_item_detail_inner_view, null);
                            TextView titleTextThird = viewLayout.findViewById(R.id.category_name_text);
                            titleTextThird.setText(categoryModel.getCategory_name());
                            RecyclerView innerRecyclerview = (RecyclerView) viewLayout.findViewById(R.id.subcategory_list_recycler);
                            // The field is replaced by each new grid, so after binding it holds
                            // the last inner grid's layout manager.
                            gridLayoutManager = new PAGridLayoutManager(activity, 3);
                            innerRecyclerview.setLayoutManager(gridLayoutManager);
                            innerRecyclerview.setHasFixedSize(true);
                            // The container width is the right-pane width minus the horizontal
                            // margin, for example 720 px minus 32 px of margin gives 688 px.
                            customViewHolder.container.getLayoutParams().width = (int) (subCategoryRecycler.getLayoutParams().width - getResources().getDimension(R.dimen.category_detail_horizontal_margin));
                            SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(finalLayoutModels);
                            innerRecyclerview.setAdapter(subCategoryAdapter);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.topMargin = (int) getResources().getDimension(R.dimen.category_inner_margin_top);
                            viewLayout.setLayoutParams(params);
                            customViewHolder.container.addView(viewLayout);
                        }
                        else{
                            View viewLayout = getLayoutInflater().inflate(R.layout.category_item_detail_row_view, null);
                            RoundRectCornerImageView imageView = (RoundRectCornerImageView) viewLayout.findViewById(R.id.category_addimage);
                            ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progressbar);

                            // Card height is half the pane width and card width is the pane width
                            // minus the margin; with a 720 px pane and a 32 px margin, the card is
                            // 688 x 360 px.
                            int height = subCategoryRecycler.getLayoutParams().width / 2;
                            int width = (int) (subCategoryRecycler.getLayoutParams().width - getResources().getDimension(R.dimen.category_detail_horizontal_margin));
                            customViewHolder.container.getLayoutParams().width = width;
                            imageView.getLayoutParams().height = height;

                            // The rounded image is loaded at the same width and height the view
                            // was just given.
                            CommonUtils.INSTANCE.loadRoundImage(getContext(), imageView,categoryModel.getImageInfo().getSrc(),width, height);

                            AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();
                            // Tapping a card is handled by CategoryPageClickListener with that
                            // card's subcategory.
                            viewLayout.setOnClickListener(new CategoryPageClickListener(this, categoryModel, appDetailsHelper));


                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.topMargin = (int) getResources().getDimension(R.dimen.category_inner_margin_top);
                            viewLayout.setLayoutParams(params);
                            customViewHolder.container.addView(viewLayout);
                        }

                    }
                } else {
                    // Without subcategories the image is half the pane width tall and the pane
                    // width minus the margin wide, and it shows the selected category itself.
                    int height = subCategoryRecycler.getLayoutParams().width / 2;
                    int width = subCategoryRecycler.getLayoutParams().width;
                    float padding = getResources().getDimension(R.dimen.category_detail_horizontal_margin);
                    customViewHolder.imageView.getLayoutParams().height = height;
                    customViewHolder.imageView.getLayoutParams().width = (int)(subCategoryRecycler.getLayoutParams().width - getResources().getDimension(R.dimen.category_detail_horizontal_margin));

                    CommonUtils.INSTANCE.loadImage(getContext(), customViewHolder.imageView, category.getImageInfo().getSrc());

                    AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();
                    // The whole row becomes clickable through CategoryItemClickListener2, which
                    // receives this adapter and no separate category.
                    customViewHolder.itemView.setOnClickListener(new CategoryItemClickListener2(this, appDetailsHelper));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", e.getMessage());
            }

        }

        @Override
        public CategoryDetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item_detail_row_view, null);

            CategoryDetailViewHolder viewHolder = new CategoryDetailViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Always one row; the subcategory list is laid out inside it during binding, not as
            // separate rows.
            return 1;
        }

        public class CategoryDetailViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;
            RecyclerView innerRecycler;
            LinearLayout container;

            public CategoryDetailViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.category_addimage);
                progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                innerRecycler = (RecyclerView) view.findViewById(R.id.subcategory_list_recycler);
                container = (LinearLayout) view.findViewById(R.id.container);
            }
        }
    }

    /**
     * Grid adapter for one subcategory's children, shown three per row inside an inner card of the
     * right pane.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        final CategoryFragment outer = CategoryFragment.this;
        private ArrayList<LayoutModel> layoutModels;

        public SubCategoryAdapter(ArrayList<LayoutModel> list) {
            layoutModels = list;
        }

        @Override
        public void onBindViewHolder(final SubCategoryViewHolder customViewHolder, int i) {
            try {
                final CategoryModel categoryModel = layoutModels.get(i).getCategoryModel();
                AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();

                customViewHolder.nameText.setText(categoryModel.getCategory_name());

                // Tile height is a third of the right-pane width times 1.25, with the integer
                // division done first: 720 / 3 = 240, and 240 * 1.25 = 300 px.
                int height = (int) ((subCategoryRecycler.getLayoutParams().width/3)*1.25);
                customViewHolder.imageView.getLayoutParams().height = height;
                CommonUtils.INSTANCE.loadImage(getContext(), customViewHolder.imageView, categoryModel.getImageInfo().getSrc());
                // Each tile opens its own category through CategoryItemClickListener.
                customViewHolder.itemView.setOnClickListener(new CategoryItemClickListener(this, categoryModel, appDetailsHelper));

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return layoutModels.size();
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_item_3_view, null);

            SubCategoryViewHolder viewHolder = new SubCategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView imageView;
            ProgressBar progressBar;

            public SubCategoryViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.category_name_text);
                imageView = (ImageView) view.findViewById(R.id.category_addimage);
                progressBar = (ProgressBar) view.findViewById(R.id.sub_category_progress);
            }
        }
    }
}
