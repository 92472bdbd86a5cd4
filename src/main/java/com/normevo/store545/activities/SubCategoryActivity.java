/*
 * Shows the child categories of one category in a vertical list and logs screen and category
 * analytics. Once the Shopify service connects, the category is read from the launching intent,
 * and prepareSubCategoryList either shows its loaded children through a fresh CategoryAdapter or
 * shows the progress bar when it has none yet. categoryStack holds categories to return to: back
 * presses pop it into currentCategory and redraw, and leave the screen only when it is empty.
 * Failures in row binding, setup and analytics go to ErrorReportTask instead of being thrown.
 */
package com.normevo.store545.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.CategoryModel;

public class SubCategoryActivity extends BaseActivity {
    private final String TAG = "SubCtgPg-";

    private CategoryAdapter adapter = null;
    RecyclerView recyclerView = null;
    ProgressBar progressBar;
    /**
     * Category whose children are on screen; null until onShopifyServiceConnected reads it from
     * the intent, and while null, prepareSubCategoryList does nothing.
     */
    CategoryModel currentCategory;
    /**
     * Children of currentCategory as last shown; updateEmptyState chooses between the list and the
     * empty view from it.
     */
    ArrayList<CategoryModel> subCategories;
    /**
     * Categories to go back to, newest last; onBackPressed pops from here.
     */
    Stack<CategoryModel> categoryStack;
    View emptyView;
    private ImageView bannerImage;
    TextView messageText;
    private Button actionButton;
    private ApiManager apiManager;
    /**
     * Wraps ReplyHandler, so messages sent to this messenger are handled there; onMessageReceived
     * hands it to sendMessage with each outgoing message.
     */
    private Messenger serviceMessenger;
    AppDetailsHelper appConfig;
    Utility utility;
    /**
     * Application context, also used for the category extra's key in onShopifyServiceConnected.
     */
    private Context context = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        AnalyticsTracker.log(TAG + "onCreate");
        serviceMessenger = new Messenger(new ReplyHandler());
        // Must be set before initViews, which passes it to ApiManager.getInstance and
        // Utility.getInstance; swapping these lines would hand them null.
        context = getApplicationContext();
        initViews();

    }

    /**
     * categoryStack is created here, so onBackPressed relies on initViews having run in onCreate.
     */
    private void initViews() {
        categoryStack = new Stack<>();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        progressBar = findViewById(R.id.progress_bar);
        apiManager = ApiManager.getInstance(context);
        bannerImage =  recyclerView.findViewById(R.id.empty_view_top_img);
        appConfig = AppDetailsHelper.getInstance();
        utility = Utility.getInstance(context);
        emptyView = findViewById(R.id.empty_view);
        actionButton = findViewById(R.id.empty_btn);
        messageText = findViewById(R.id.empty_txt);
        // The empty view's button gets a retry listener that holds this activity.
        actionButton.setOnClickListener(new SubCategoryRetryClickListener(this));
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so the list shows
     * whatever subCategories refers to now.
     */
    private void showSubCategories() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new CategoryAdapter(this, subCategories);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A category whose children are already loaded shows them at once; one whose getSubCategories
     * is null only gets the progress bar here, and subCategories keeps its previous value.
     */
    final void prepareSubCategoryList() {
        AnalyticsTracker.log(TAG + "prepareSubCategoryList");
        if (currentCategory != null) {
            setActionBarTitle(Html.fromHtml(currentCategory.getCategory_name()));
            if (currentCategory.getSubCategories() == null) {
                progressBar.setVisibility(View.VISIBLE);
                Bundle bundleRequest = new Bundle();
                bundleRequest.putParcelable("TAG", currentCategory);
            } else {
                progressBar.setVisibility(View.GONE);
                subCategories = currentCategory.getSubCategories();
                showSubCategories();
            }
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private String logTag = "CategoryAdapter";
        private ArrayList<CategoryModel> categories;
        Context context;
        final SubCategoryActivity activity = SubCategoryActivity.this;

        public CategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
            super();
            this.context = context;
            this.categories = categories;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(row);
            return holder;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            // Any failure while binding, such as a null parent id reaching equalsIgnoreCase, is
            // reported through ErrorReportTask, so one bad row does not crash the list.
            try {
                final CategoryModel category = categories.get(position);
                String name = category.getCategory_name();
                if (category.getParent_id().equalsIgnoreCase("-1")) {
                    // Categories whose parent id is -1 show no indicator
                    holder.indicatorImage.setVisibility(View.GONE);
                } else {
                    holder.indicatorImage.setVisibility(View.VISIBLE);
                }
                holder.titleText.setText(Html.fromHtml(name));
                // A new listener is made on every bind, so a recycled holder reports the category
                // now at its position.
                holder.setItemClickListener(new SubCategoryItemClickListener(this,category));
            } catch (Exception e) {
                new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY",
                        SubCategoryActivity.CategoryAdapter.class.getSimpleName()).execute();
            }
        }

        /**
         * Holds one row's title and indicator and forwards taps anywhere on the row to the
         * listener set during binding.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView titleText;
            private ImageView indicatorImage;
            private ItemClickListener listener;

            public CategoryViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.title);
                indicatorImage = (ImageView) view.findViewById(R.id.product_cart_indicator);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Passes the row's position and false, since only plain clicks are wired here.
                listener.onItemClick(view, getPosition(), false);
            }

            public void setItemClickListener(ItemClickListener listener) {
                this.listener = listener;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Works as a pop: the last entry becomes currentCategory and is removed, then the list and
        // the empty state are redrawn.
        if (categoryStack.isEmpty() == false) {
            currentCategory = categoryStack.get(categoryStack.size() - 1);
            categoryStack.remove(categoryStack.size() - 1);
            prepareSubCategoryList();
            // Runs after prepareSubCategoryList, so it sees whatever subCategories that call left;
            // when the popped category had no loaded children, that is the earlier list.
            updateEmptyState();
        } else {
            // With nothing to go back to, the activity closes with a slide-down exit animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
        }
    }

    /**
     * A null or empty list shows the empty view and also hides the progress bar, so a pending
     * spinner does not stay over the empty message.
     */
    private void updateEmptyState() {
        if (subCategories != null && subCategories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.log(TAG + "onResume");
        // The shared flag is cleared before reloading, so each time it is set it causes one reload
        // here.
        if (MainMenuTypeThree.refreshCategories) {
            MainMenuTypeThree.refreshCategories = false;
            prepareSubCategoryList();
        }
        trackScreenView();
    }

    /**
     * The map carries the screen name and platform, and the JSON carries feature and action, all
     * read from resources; a JSONException from put or any other failure is reported, not thrown.
     */
    private void trackScreenView() {
        try {
            final HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_screen_name), getString(R.string.tag_analytics_macro_sub_category));
            final JSONObject function = new JSONObject();
            final String functionName = getString(R.string.tag_analytics_category);
            function.put(getString(R.string.tag_analytics_feature_name), functionName);
            function.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            AnalyticsHelper.logScreenEvent(map, function);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex,AppConfig.appInfo.getApp_id(),
                    "",
                    SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Same as trackScreenView but with no screen-name entry and with the caller's feature name.
     */
    final void trackFeatureEvent(String functionName) {
        try {
            final JSONObject function = new JSONObject();
            function.put(getString(R.string.tag_analytics_feature_name), functionName);
            function.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            final HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            AnalyticsHelper.logScreenEvent(map, function);
        } catch (Exception ex) {
            new ErrorReportTask(this, ex,AppConfig.appInfo.getApp_id(),
                    "",
                    SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Forwards the incoming message code and data to sendMessage together with serviceMessenger.
     */
    @Override
    public void onMessageReceived(int what, Bundle data) {
        sendMessage(what, data, serviceMessenger);
    }

    /**
     * Handler behind serviceMessenger; it was created in onCreate, so its messages arrive on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    /**
     * The category is read from the intent and the list prepared only here, once the service has
     * bound, so nothing is listed before that connection.
     */
    @Override
    protected void onShopifyServiceConnected(ComponentName className, IBinder service) {
        try {
            AnalyticsTracker.log(TAG + "onBackgroundServiceConnected");
            Intent intent = getIntent();
            if (intent != null) {
                currentCategory = (CategoryModel) intent.getParcelableExtra(context.getString(R.string.categorymodel));
                if (currentCategory != null) {
                    setActionBarTitle(Html.fromHtml(currentCategory.getCategory_name()));
                }
            }
            prepareSubCategoryList();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Row tap callback: position is the row's adapter position, and isLongClick is false for taps
     * coming from CategoryViewHolder.
     */
    public interface ItemClickListener {

        void onItemClick(View caller, int position, boolean isLongClick);
    }

    /**
     * Logs a category tap with the parent's id and name, adding the subcategory's id and name only
     * when subCategory is non-null; a null category throws and the catch reports it.
     */
    void trackCategorySelection(CategoryModel category, CategoryModel subCategory) {
        try {
            final HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_category_id), category.getCategory_id());
            map.put(getString(R.string.tag_analytics_macro_category_name), category.getCategory_name());
            if (subCategory != null) {
                map.put(getString(R.string.tag_analytics_macro_sub_category_id), subCategory.getCategory_id());
                map.put(getString(R.string.tag_analytics_macro_sub_category_name), subCategory.getCategory_name());
            }
            final JSONObject function = new JSONObject();
            function.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            function.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_category_tap));
            AnalyticsHelper.logCategoryEvent(map, function);
            com.facebook.FacebookSdk.isInitialized();
        } catch (Exception ex) {
            new ErrorReportTask(this, ex, "YOUR_APP_ID",
                    "YOUR_API_KEY",
                    SubCategoryActivity.class.getSimpleName()).execute();
        }
    }
}
