/*
 * Shows the store's categories in either a RecyclerView or an ExpandableListView and keeps them in
 * step with the shared ApiManager cache. On resume it first draws whatever it already has:
 * held-back updates, the cache's in-memory list, or category JSON saved in preferences. It then
 * asks the host BaseActivity for the next missing piece: the main menu first, then custom
 * collection pages, then smart collection pages. Replies come back through a Messenger to
 * ResponseHandler, which clears the cache's in-progress flag and may chain the next request. New
 * category lists are announced by a "category_broadcast" intent, and updateCategories then decides
 * whether to redraw or to hold them behind the updates banner.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.activities.AnalyticsHelper;
import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.adapters.CategoryAdapter;
import com.normevo.store545.adapters.CategoryExpandableAdapter;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.analytics.AnalyticsTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.core.ApiManager;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ImageInfo;

/**
 * Displays a browsable hierarchical category list obtained from the
 * store through the API.
 */
public class CategoryFragment2 extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Built only when the source is "category_mobile_categories"; the other known sources use
     * expandableAdapter.
     */
    private CategoryAdapter recyclerAdapter = null;
    ImageView bannerImage;
    private View bannerContainer;
    private Gson gson;
    AppDetailsHelper prefs2;
    /**
     * Source string of the list treated as currently shown. updateCategories refreshes it from
     * preferences, and the receiver copies it into the cache when updates are held back.
     */
    private String displayedSource;
    private CategoryExpandableAdapter expandableAdapter = null;
    /**
     * Both adapters are given this same list instance, so every clear or addAll here changes what
     * the next populate call shows.
     */
    ArrayList<CategoryModel> categories;
    private ExpandableListView expandableList = null;
    private ProgressBar loadingProgress, footerProgress;
    private View emptyView;
    private TextView errorText;
    private CategoryBroadcastReceiver categoryReceiver;
    /**
     * Shared cache holding the fetched category lists plus the request-in-progress and
     * updates-available flags that gate every request from this screen.
     */
    ApiManager categoryCache;
    BannerModel banner;
    /**
     * Made visible when newer categories are held back instead of drawn. Tapping it runs
     * updatesClickListener.
     */
    TextView updatesBanner;
    /**
     * Sent with each request so the host's reply is delivered to ResponseHandler.
     */
    private Messenger replyMessenger;

    /**
     * Clearing the flag first sends displayCachedResponse2 down its non-update branch, which draws
     * the cache's categories or the saved JSON, and it lets callCategoriesApi send requests again.
     */
    View.OnClickListener updatesClickListener = v -> { categoryCache.setUpdatesAvailable(false); displayCachedResponse2(); };

    /**
     * Logs a screen event whose feature name is the category tag. Any failure is sent to
     * ErrorReportTask instead of being thrown to the caller.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject analytics = new JSONObject();
            String category = getString(R.string.tag_analytics_category);
            analytics.put(getString(R.string.tag_analytics_feature_name), category);
            analytics.put(getString(R.string.tag_analytics_action),getString(R.string.tag_analytics_screens));
            final HashMap<String, Object> custAttributes = new HashMap<>();
            custAttributes.put(getString(R.string.tag_analytics_macro_platform),getString(R.string.tag_analytics_macro_value_platform));
            AnalyticsHelper.logScreenEvent(custAttributes,analytics);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.appInfo.getApp_id(),"", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes 4, 39 and 40 match the requests sent by callCategoriesApi for the main menu,
            // custom collections and smart collections. Code 19 goes to the banner handler, and
            // any other code is ignored.
            switch (msg.what) {
                case 39:
                    handleCustomCollectionResponse(msg);
                    break;
                case 40:
                    handleSmartCollectionResponse(msg);
                    break;
                case 4:
                    handleCategoryResponse(msg);
                    break;
                case 19:
                    handleBannerResponse(msg);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Sets up the receiver, the reply Messenger and all view references. The banner header
        // starts hidden.
        AnalyticsTracker.log("CtgPg-onCreateView");
        gson = new Gson();
        prefs2 = AppDetailsHelper.getInstance();
        categoryReceiver = new CategoryBroadcastReceiver();
        // Paired with unregisterReceiver in onDestroyView.
        if (Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering this
            // action. Older versions have no flags parameter.
            activity.registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"));
        }
        categoryCache = ApiManager.getInstance(activity);
        // The handler must exist before any request is made, because requestData passes this
        // messenger along with the request.
        replyMessenger = new Messenger(new ResponseHandler());
        View v = inflater.inflate(R.layout.category_fragment_layout2, null);
        // A new list is made for each created view, so the adapters of an earlier view are not
        // reused.
        categories = new ArrayList<>();
        updatesBanner = (TextView) v.findViewById(R.id.updates_textView);
        updatesBanner.setOnClickListener(updatesClickListener);
        recyclerView = (RecyclerView) v.findViewById(R.id.expandable_catrecyclerview_list);
        expandableList = (ExpandableListView) v.findViewById(R.id.expand_listview);
        loadingProgress = (ProgressBar) v.findViewById(R.id.catprogress_bar);
        emptyView = v.findViewById(R.id.empty_view);
        errorText = (TextView) v.findViewById(R.id.errorText);
        bannerContainer = inflater.inflate(R.layout.top_view_layout, null);
        bannerImage = (ImageView) bannerContainer.findViewById(R.id.top_view_imageview);
        View footer = inflater.inflate(R.layout.load_more_footer, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
        // The header and footer are added here, before populateExpandableList calls setAdapter,
        // which older ListView versions require.
        expandableList.addHeaderView(bannerContainer);
        expandableList.addFooterView(footer);
        Button retryButton = (Button) v.findViewById(R.id.error_retry_button);
        retryButton.setOnClickListener(new RetryClickListener5(this));
        // The banner stays hidden until a banner reply with an image arrives.
        hideBanner();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AnalyticsTracker.log("CtgPg-onDestroy");
            if (categoryReceiver != null) {
                activity.unregisterReceiver(categoryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (categoryReceiver != null) {
            try {
                activity.unregisterReceiver(categoryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            categoryReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Displaying cache data first
        AnalyticsTracker.log("CtgPg-onResume");
        AppLogger.log("CtgPg-", "onResume");
        // Drawing the cache before requesting anything means a fast resume shows the last known
        // list at once. callCategoriesApi then decides whether anything still needs fetching.
        displayCachedResponse2();
        //Category API call according to condition
        callCategoriesApi();
        if(MainMenuTypeThree.refreshCategories){
            MainMenuTypeThree.refreshCategories = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Resets the local list and every shared ApiManager page counter and flag, so the next
     * callCategoriesApi starts again from the main menu. It also clears the in-progress flag, so
     * that call is not blocked.
     */
    private void clearCategoryState() {
        categories.clear();
        AnalyticsTracker.log("CtgPg-clearCategoriesAPIVariables");
        ApiManager.mainMenuFetched = false;
        ApiManager.collectionsFetched = false;
        categoryCache.getCategories().clear();
        ApiManager.smartCollectionPage = 0;
        ApiManager.customCollectionPage = 0;
        ApiManager.customCollectionsComplete = false;
        categoryCache.getCustomCollections().clear();
        ApiManager.smartCollectionsComplete = false;
        categoryCache.getSmartCollections().clear();
        categoryCache.setRequestInProgress(false);
    }

    /**
     * Chooses between three sources, in order: held-back updates, the cache's current list, and
     * the JSON saved under "category_json". Only if none of them has data does it consider showing
     * the empty-store error.
     */
    final void displayCachedResponse2() {
        AnalyticsTracker.log("CtgPg-displayCachedResponse");
        AppLogger.log("CtgPg-", "displayCachedResponse()");
        // While updates are pending, the held-back snapshot made by the receiver is drawn, and the
        // banner stays visible so the user can switch.
        if (categoryCache.isUpdatesAvailable()) {
            categories.clear();
            categories.addAll(categoryCache.getUpdatedCategories());
            updatesBanner.setVisibility(View.VISIBLE);
            displayedSource = categoryCache.getUpdatedSource();
            AppLogger.log("CtgPg-", "Displaying new updates available : " + displayedSource);
            populateCategories(displayedSource);
        } else {
            updatesBanner.setVisibility(View.INVISIBLE);
            // This is the source saved by saveCategoryJson. populateCategories uses it to pick the
            // widget, and an unknown or empty source draws nothing.
            String pref = getStringPref(getString(R.string.current_category_displayed_from), "");
            ArrayList<CategoryModel> catData = categoryCache.getCategories();
            if (catData.size() > 0) {
                categories.clear();
                categories.addAll(catData);
                AppLogger.log("CtgPg-", "Displaying available categories : " + pref);
                populateCategories(pref);
                // The footer spinner appears only when rows are already shown and a request is
                // still running. Otherwise it is hidden.
                if (categoryCache.isRequestInProgress()) {
                    if (categories.size() > 0) {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    footerProgress.setVisibility(View.GONE);
                }
            } else {
                String categoryJson = getStringPref("category_json", "");
                if (!TextUtils.isEmpty(categoryJson)) {
                    // Gson needs the full generic list Type to build CategoryModel elements rather
                    // than generic maps.
                    Type type = new CategoryListTypeToken(this).getType();
                    ArrayList<CategoryModel> cCategories = gson.fromJson(categoryJson, type);
                    // Called before filling the lists, so the parsed JSON becomes the only content
                    // of both the local and the cached list, and fetching restarts from the main
                    // menu.
                    clearCategoryState();
                    categories.addAll(cCategories);
                    categoryCache.getCategories().addAll(cCategories);
                    AppLogger.log("CtgPg-", "Displaying cached response : " + pref);
                    populateCategories(pref);
                    if (categoryCache.isRequestInProgress()) {
                        if (categories.size() > 0) {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        footerProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Nothing is cached anywhere. The error shows only when no request is running
                    // and smart collections are complete, so every fetch step has finished with
                    // nothing to show.
                    categories.clear();
                    if (!categoryCache.isRequestInProgress()) {
                        if (ApiManager.smartCollectionsComplete) {
                            showErrorIfNoCategories(getString(R.string.no_category_store));
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides both the header container and its image, so the header takes no space in the
     * expandable list.
     */
    final void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
        bannerImage.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter over the shared list on every call. The widgets are switched only
     * when there is data, so with an empty list they keep whatever visibility callCategoriesApi or
     * showErrorIfNoCategories last set.
     */
    private void populateExpandableList() {
        AnalyticsTracker.log("CtgPg-populateExpandableList");
        emptyView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if (categories.size() > 0) {
            expandableList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        expandableAdapter = new CategoryExpandableAdapter(getActivity(), categories);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnScrollListener(new ProductScrollListener2(this));
        expandableList.setOnGroupClickListener(new CategoryGroupClickListener(this));
        expandableList.setOnChildClickListener(new CategoryChildClickListener(this));
    }

    /**
     * Reached through populateCategories for the "category_mobile_categories" source. It swaps the
     * visible widget the same way as populateExpandableList, but attaches no scroll or click
     * listeners here.
     */
    private void populateRecyclerViewList() {
        AnalyticsTracker.log("CtgPg-populateRecyclerViewList");
        emptyView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        if (categories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }
        recyclerAdapter = new CategoryAdapter(getActivity(),
                categories);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void showBanner() {
        // Callers check that banner is non-null before calling. A missing image falls back to
        // hiding the header.
        ImageInfo image = banner.getImageInfo();
        if (image != null) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerImage.setOnClickListener(new BannerClickListener5(this));
            // The image loads asynchronously, and ImageLoadCallback10 receives the load result.
            com.squareup.picasso.Picasso.with(getActivity()).load(image.getSrc()).into(bannerImage, new ImageLoadCallback10(this));
        } else {
            hideBanner();
        }
    }

    private void handleSmartCollectionResponse(Message msg) {
        // The message data is not read. The handler only stops the footer spinner and frees the
        // in-progress flag so later triggers can request again.
        footerProgress.setVisibility(View.GONE);
        AppLogger.log("CtgPg-", "_handleSmartCollectionResponce");
        // Unlike the custom collection handler, this does not chain another call.
        categoryCache.setRequestInProgress(false);
    }

    private void handleBannerResponse(Message msg) {
        try {
            // Replies can arrive after the fragment is detached. isAdded stops getString and view
            // changes on a detached fragment.
            if (isAdded()) {
                Bundle data = msg.getData();
                boolean statusOK = data.getBoolean("REQUEST_STATUS");
                // Every path except a successful reply with an image hides the header.
                if (statusOK) {
                    banner = (BannerModel) data
                            .getSerializable(getString(R.string.get_banners));
                    if (banner != null) {
                        if (banner.getImageInfo() != null) {
                            showBanner();
                        } else {
                            hideBanner();
                        }
                    } else {
                        hideBanner();
                    }
                } else {
                    hideBanner();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    public void trackScreen(){
        sendScreenAnalytics();
    }





    private void handleCustomCollectionResponse(Message msg) {
        // The in-progress flag must be cleared before callCategoriesApi, which sends nothing while
        // it is set. Chaining this way keeps requesting custom pages, then smart pages, until the
        // cache reports each kind as loaded.
        footerProgress.setVisibility(View.GONE);
        categoryCache.setRequestInProgress(false);
        AppLogger.log("CtgPg-", "_handleCustomCollectionResponce");
        if (isAdded()) {
            callCategoriesApi();
        }
    }

    public void requestData(int requestType, Bundle data) {
        // Does nothing when detached, so a late call drops the request. The host is cast to
        // BaseActivity, which must handle the request type and reply to the messenger.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleFragmentRequest
                    (requestType, data, replyMessenger);
        }
    }

    /**
     * Calls the appropriate API calls
     */
    final void callCategoriesApi() {
        AnalyticsTracker.log("CtgPg-callCategoriesAPI");
        // Captured before any request, so an empty screen gets the full-screen spinner and a
        // filled one gets only the footer spinner.
        int size = categories.size();
        // The two checks leave every request blocked while one is running or while updates are
        // held back.
        if (categoryCache.isRequestInProgress()) {
//            Cannot make Main Menu or Custom Collection Call while
//            Smart Collection is being called
        } else if (categoryCache.isUpdatesAvailable()) {
//            New Updates Available, Cannot make any call
        } else {
            if (networkHelper.isConnected()) {
                boolean makeCall = true;
                if (!ApiManager.mainMenuFetched) {
//                    Main Menu API call need to be made
                    categoryCache.setRequestInProgress(true);
                    AppLogger.log("CtgPg-", "Called category request");
                    requestData(4, null);
                } else if (!ApiManager.collectionsFetched) {
//                        Custom Collections API call need to be made
                    if (!categoryCache.isCustomCollectionsLoaded()) {
                        // Example: main menu fetched, collections not fetched, custom not loaded,
                        // 12 rows shown. The footer spinner shows, the flag is set, code 39 is
                        // sent, and because size is not 0 the list stays visible while the empty
                        // view is hidden.
                        if (size > 0) {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                        categoryCache.setRequestInProgress(true);
                        AppLogger.log("CtgPg-","Called custom collection request Page no : " + (ApiManager.customCollectionPage + 1));
                        requestData(39, null);
                    } else if (!categoryCache.isSmartCollectionsLoaded()) {
//                            Smart Collections API call need to be made
                        if (size > 0) {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                        categoryCache.setRequestInProgress(true);
                        AppLogger.log("CtgPg-","Called smart collection request Page no : " + (ApiManager.smartCollectionPage + 1));
                        requestData(40, null);
                    } else {
                        // Both collection kinds are loaded, so nothing is requested and the
                        // spinners stay as they are.
                        makeCall = false;
                    }
                } else {
                    makeCall = false;
                }
                if (makeCall) {
                    if (size == 0) {
                        loadingProgress.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        expandableList.setVisibility(View.INVISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // When offline, the error view replaces the screen only if nothing is shown, but
                // the toast appears on every offline attempt.
                if (size == 0) {
                    showErrorIfNoCategories(getString(R.string.check_internet));
                }
                showToast(getResources().getString(R.string.check_internet));
            }
        }
    }

    private void handleCategoryResponse(Message msg) {
        try {
            AppLogger.log("CtgPg-", "_handleCategoryResponse");
            // Cleared first so the retry below is not blocked by this request's own flag.
            categoryCache.setRequestInProgress(false);

            if (isAdded()) {
                Bundle data = msg.getData();
                boolean statusOK = data.getBoolean("REQUEST_STATUS");
                // The retry happens only when the request failed and there is no main menu. When
                // offline, callCategoriesApi sends no request, which ends the retry chain.
                if (!categoryCache.isMainMenuAvailable() && !statusOK) {
                    //                  Error occurred in Main menu
                    //                  Try calling again
                    callCategoriesApi();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    private void populateCategories(String source) {
        try {
            AnalyticsTracker.log("CtgPg-populateCategories");
            AppLogger.log("CtgPg-", "populateCategories " + source);
            // An unrecognised source draws nothing. A null source makes the String switch throw,
            // and the catch below reports it.
            switch (source) {
                case "category_mobile_categories":
                    populateRecyclerViewList();
                    break;
                case "category_main_menu":
                case "category_custom_categories":
                case "category_smart_categories":
                    populateExpandableList();
                    break;
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Handles a broadcast by comparing the cache's latest list, serialized with Gson, against the
     * JSON saved in preferences. It then either draws the new list, saves it, or holds it back
     * behind the updates banner by setting the cache's updates flag.
     */
    private void updateCategories(String source) {
        ArrayList<CategoryModel> categoryData = categoryCache.getLatestCategories();
        String updatedCategoriesJson = gson.toJson(categoryData);
        String previousJson = getStringPref("category_json", "");
        displayedSource = getStringPref(
                getString(R.string.current_category_displayed_from), "");
        switch (source) {
            case "category_mobile_categories":
            case "category_main_menu":
                // With no saved JSON, an empty result moves on to the next fetch step instead of
                // drawing, and a non-empty result is saved and appended.
                if (TextUtils.isEmpty(previousJson)) {
//                    Previous response is empty
                    if (categoryData.size() == 0) {
                        callCategoriesApi();
                        return;
                    } else {
//                                                    Updated response contains data
                        saveCategoryJson(source);
                        putStringPref("category_json", updatedCategoriesJson);
                        categories.addAll(categoryData);
                    }
                } else if (previousJson.equals(updatedCategoriesJson)) {
//                                                    Both Jsons are same
                    categories.clear();
                    categories.addAll(categoryData);
                } else {
//                                                    Both Jsons are different
                    if (categoryData.size() == 0) {
                        // The new list is empty, so the saved source and JSON are cleared. The
                        // redraw below uses the source that was on screen before, so the widget
                        // choice does not change.
                        source = getStringPref(
                                getString(R.string.current_category_displayed_from),
                                "");
                        saveCategoryJson("");
                        putStringPref("category_json", "");
                        updatesBanner.setVisibility(View.VISIBLE);
                        categoryCache.setUpdatesAvailable(true);
                    } else {
                        saveCategoryJson(source);
                        putStringPref("category_json", updatedCategoriesJson);
                        updatesBanner.setVisibility(View.VISIBLE);
                        categoryCache.setUpdatesAvailable(true);
                        return;
                    }
                }
                populateCategories(source);
                break;
            case "category_custom_categories":
            case "category_smart_categories":
                AppLogger.log("CtgPg-", "Page cPageNo : " + ApiManager.customCollectionPage);
                AppLogger.log("CtgPg-", "Page sPageNo : " + ApiManager.smartCollectionPage);
                // hasNewUpdates also shows the banner and sets the flag when it returns true. This
                // branch only saves the data and leaves the screen as it is.
                if (hasNewUpdates(displayedSource, source)) {
//                        Unread category batch contains new unviewed updates
                    if (categoryData.size() == 0) {
                        saveCategoryJson("");
                        putStringPref("category_json", "");
                    } else {
                        saveCategoryJson(source);
                        putStringPref("category_json", updatedCategoriesJson);
                    }
                    return;
                } else {
                    // In replace mode a collection result replaces the list, but only when nothing
                    // was saved or the JSON is identical. A changed result is only flagged as an
                    // update.
                    if (ApiManager.replaceWithCollections) {
                        if (TextUtils.isEmpty(previousJson)) {
                            categories.clear();
                            categories.addAll(categoryData);
                            saveCategoryJson(source);
                            putStringPref("category_json", updatedCategoriesJson);
                        } else if (previousJson.equals(updatedCategoriesJson)) {
                            AppLogger.log("CtgPg-", "Json is same");
                            categories.clear();
                            categories.addAll(categoryData);
                        } else {
                            AppLogger.log("CtgPg-", "Json Changed");
                            updatesBanner.setVisibility(View.VISIBLE);
                            categoryCache.setUpdatesAvailable(true);
                        }
                    } else {
                        // Smart-collection fallback applies only when no custom collections were
                        // fetched. Here an empty result never replaces a saved list, and a changed
                        // non-empty one is saved and held back.
                        if (categoryCache.getCustomCollections().size() == 0 && ApiManager.smartCollectionsFallback) {
                            if (TextUtils.isEmpty(previousJson)) {
                                if (categoryData.size() > 0) {
                                    categories.clear();
                                    categories.addAll(categoryData);
                                    saveCategoryJson(source);
                                    putStringPref("category_json", updatedCategoriesJson);
                                }
                            } else if (previousJson.equals(updatedCategoriesJson)) {
                                AppLogger.log("CtgPg-", "Json is same");
                                categories.clear();
                                categories.addAll(categoryData);
                            } else {
                                if (categoryData.size() > 0) {
                                    AppLogger.log("CtgPg-", "Json Changed");
                                    updatesBanner.setVisibility(View.VISIBLE);
                                    categoryCache.setUpdatesAvailable(true);
                                    saveCategoryJson(source);
                                    putStringPref("category_json", updatedCategoriesJson);
                                    return;
                                } else {
                                    AppLogger.log("CtgPg-", "Json Changed");
                                    updatesBanner.setVisibility(View.VISIBLE);
                                    categoryCache.setUpdatesAvailable(true);
                                    saveCategoryJson("");
                                    putStringPref("category_json", "");
                                }
                            }
                        } else {
                            // Otherwise each collection page is appended to the shown list, which
                            // is how paging grows the screen.
                            categories.addAll(categoryData);
                        }
                    }
                    // After the last smart page, if the screen list and the cache are both empty,
                    // the empty-store error is shown instead of an empty widget.
                    if (source.equals("category_smart_categories")) {
                        if (categories.size() == 0) {
                            if (ApiManager.smartCollectionsComplete) {
                                if (categoryCache.getCategories().size() == 0) {
                                    showErrorIfNoCategories(getString(R.string.no_category_store));
                                    return;
                                }
                            }
                        }
                    }
                }
                populateCategories(source);
                break;
            default:
                populateCategories(source);
                break;
        }
    }

    /**
     * Returns true only when a different source is already shown and the new source is not a smart
     * result that fallback would ignore. A true result also shows the banner and sets the cache
     * flag.
     */
    public boolean hasNewUpdates(String displayedSource, String updatedSource) {
        boolean unreadUpdatesPresent = true;
        // Example: displayed "category_main_menu" and updated "category_custom_categories" gives
        // true. Nothing displayed yet, or the same source, gives false.
        if (TextUtils.isEmpty(displayedSource) ||
                displayedSource.equals(updatedSource)) {
            unreadUpdatesPresent = false;
        } else {
            // A smart result counts as new only when there are no custom collections and smart
            // fallback is on.
            if (updatedSource.equals(getString(R.string.category_smart_categories))) {
                if (categoryCache.getCustomCollections().size() != 0 || !ApiManager.smartCollectionsFallback) {
                    unreadUpdatesPresent = false;
                }
            }
        }
        if (unreadUpdatesPresent) {
            updatesBanner.setVisibility(View.VISIBLE);
            AppLogger.log("CtgPg-", "New updates availalbe");
            categoryCache.setUpdatesAvailable(true);
        }
        return unreadUpdatesPresent;
    }

    /**
     * Requests another page when the last visible row is within three rows of the list end, but
     * only while the cache has more pages and no update is held back.
     */
    void loadMoreIfNeeded(int firstVisibleItem, int visibleItemCount) {
        try {
            if (categoryCache.hasMorePages()) {
                if (!categoryCache.isUpdatesAvailable()) {
                    int threshHoldCount;
                    int threshHoldBuffer = 3;
                    // Example: first visible 10 and 7 visible gives 20, so a list of 20 or fewer
                    // rows triggers callCategoriesApi, while 21 or more does not.
                    threshHoldCount = firstVisibleItem + visibleItemCount + threshHoldBuffer;
                    if (categories == null) {
                        return;
                    }
                    if (threshHoldCount >= categories.size()) {
                        callCategoriesApi();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, AppDetailsHelper.getInstance().getAppId(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * selectedCategory must not be null, because its id is read at once. A non-null sub-category
     * adds its id and name and switches the action to the sub-select tag.
     */
    void trackCategorySelection(CategoryModel selectedCategory, CategoryModel selectedSubCategory) {
        try {
            final HashMap<String, Object> custAttributes = new HashMap<>();
            custAttributes.put(getString(R.string.tag_analytics_macro_category_id), selectedCategory.getCategory_id());
            custAttributes.put(getString(R.string.tag_analytics_macro_category_name), selectedCategory.getCategory_name());
            if (selectedSubCategory != null) {
                custAttributes.put(getString(R.string.tag_analytics_macro_sub_category_id), selectedSubCategory.getCategory_id());
                custAttributes.put(getString(R.string.tag_analytics_macro_sub_category_name), selectedSubCategory.getCategory_name());
            }
            JSONObject analytics = new JSONObject();
            analytics.put(getString(R.string.tag_analytics_feature_name),getString(R.string.tag_analytics_category));
            if (selectedSubCategory != null) {
                analytics.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_sub_select));
            } else {
                analytics.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_select));
            }
            AnalyticsHelper.logCategoryEvent(custAttributes,analytics);
            com.facebook.FacebookSdk.isInitialized();
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppDetailsHelper.getInstance().getAppId(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Stores only the source string under the current_category_displayed_from key. The list JSON
     * is saved separately under "category_json", and an empty source makes later cached draws show
     * nothing.
     */
    private void saveCategoryJson(String source) {
        putStringPref(getString(R.string.current_category_displayed_from), source);
    }

    private void showErrorIfNoCategories(String mess) {
        AnalyticsTracker.log("CtgPg-showErrorIfNoCategories");
        // Can be reached from asynchronous replies. The isAdded guard skips view changes after the
        // fragment is detached.
        if (isAdded()) {
            footerProgress.setVisibility(View.GONE);
            errorText.setText(mess);
            emptyView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Store Analytics
     *
     * @param featureName:String
     */
    final void sendFeatureAnalytics(String featureName) {
        try {
            // Same event shape as sendScreenAnalytics, but the feature name comes from the caller.
            JSONObject analytics = new JSONObject();
            analytics.put(getString(R.string.tag_analytics_feature_name), featureName);
            analytics.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            final HashMap<String, Object> custAttributes = new HashMap<>();
            custAttributes.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            AnalyticsHelper.logScreenEvent(custAttributes, analytics);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.appInfo.getApp_id(), "", CategoryFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Receives the "category_broadcast" intent registered in onCreateView, with the list's source
     * in the "type" extra.
     */
    public class CategoryBroadcastReceiver extends BroadcastReceiver {
        // Called when the BroadcastReceiver gets an Intent it's registered to receive
        @Override
        public void onReceive(Context context, Intent intent) {
            AnalyticsTracker.log("CtgPg-MyBroadcastReceiver-onReceive");
            String type = intent.getStringExtra("type");
            AppLogger.log("CtgPg-", "Broadcasted " + type);
            updateCategories(type);
            // When updateCategories held the data back, the current rows and displayedSource are
            // copied into the cache. A later displayCachedResponse2, for example on resume, draws
            // this snapshot while the flag stays set.
            if (categoryCache.isUpdatesAvailable()) {
                categoryCache.setUpdatedSource(displayedSource);
                categoryCache.getUpdatedCategories().clear();
                categoryCache.getUpdatedCategories().addAll(categories);
            }
        }
    }
}
