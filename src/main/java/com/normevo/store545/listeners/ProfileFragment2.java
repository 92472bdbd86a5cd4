/*
 * Builds the user's profile page and keeps it in step with the hosting activity, which does the
 * actual account work. Requests go out through requestFromHost as a numeric id, a Bundle and
 * replyMessenger. Replies come back to ProfileHandler, which passes each message id to its
 * handler: 8 for login status, 23 for logout, 48 for orders, 49 for customer details and 10 for
 * the wish list. onResume asks for the login status, and a logged-in reply then asks for customer
 * details and orders, so each pane fills as its own reply lands. Integrations render as WebViews
 * whose scripts call back through WebAppBridge. Account and order-tracking config arrive on RxJava
 * observables that run on the io thread and deliver on the main thread.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.LoginRegisterActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AnalyticsTracker2;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.analytics.BaseBridge;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.api.UpdateAccountRequest;
import ecommerce.plobalapps.shopify.api.model.OrderDetails;
import ecommerce.plobalapps.shopify.api.html.PostHtmlRequest;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.CustomerModel;
import ecommerce.plobalapps.shopify.operations.CustomerAddressRequest;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import ecommerce.plobalapps.shopify.request.PostRequest;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.callbacks.DataCallback;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.model.WishListItem;

/**
 * Shows the profile page.
 * If the user is logged in, the profile details are loaded; otherwise the login button is shown.
 */
public class ProfileFragment2 extends BaseFragment {


    /**
     * Shared instance, set in onCreateView; renderIntegrations and openFeaturePage use it for the
     * app details and the request parameters sent to integrations.
     */
    AppDetailsHelper appDataHelper;
    ErrorTextSpan profileViewHelper;
    private TextView firstLinkView, secondLinkView;
    private LinearLayout loggedInSection;
    /**
     * Inflated in onCreateView before initViews runs, because initViews finds every view through
     * it.
     */
    private View rootView = null;
    /**
     * The activity cast to ActivityHost in initViews; an activity that does not implement it
     * throws ClassCastException there.
     */
    ActivityHost host;
    private RelativeLayout ordersRow, accountRow, settingsRow;
    private TextView nameText, emailText;
    /**
     * Kept from onCreateView and reused later by renderIntegrations, renderFeatureList and
     * ProductListHolder to inflate rows.
     */
    private LayoutInflater layoutInflater = null;
    private ArrayList<WishListItem> wishListItems = null;
    Button loginButton;
    LinearLayout integrationContainer,featureContainer;

    /**
     * Wraps ProfileHandler and goes with every host request, so the activity's replies reach this
     * fragment's handler.
     */
    private Messenger replyMessenger;
    /**
     * Built as non-cancelable in initViews. It is shown during logout and account update, and
     * handleLogoutResponse dismisses it.
     */
    ProgressDialog progressDialog = null;

    /**
     * Set to true by showAlert. The customer-details and order handlers check it, so a second
     * access-denied reply does not stack another session-expired dialog.
     */
    boolean alertShown = false;
    private boolean isFirstRun = true;

    /**
     * Set to true when the activity's simple class name equals MainActivityContainer's. It decides
     * whether feature taps start a new MainActivityContainer or go through host.openFeature.
     */
    boolean isInContainer;

    /**
     * Holds the latest customer-details reply that handleCustomerDetails parsed.
     */
    private CustomerModel customerModel;


    BottomSheetDialog bottomSheetDialog;

    /**
     * Set in onCreateView after initViews has run; handleSwitchChanged forwards switch changes to
     * it.
     */
    private AnalyticsTracker2 userSession;
    /**
     * Set to true when requestAccountUpdate starts its request.
     */
    boolean isLoading = false;

    /**
     * Read by renderIntegrations and by WebAppBridge.isIntegrationUrl; it must hold the current
     * integrations before either of them runs.
     */
    ArrayList<IntegrationsModel> integrations;

    /**
     * Both receivers are registered in onCreateView and unregistered in onDestroy. Each one
     * refreshes this fragment when its local broadcast arrives.
     */
    private BroadcastReceiver pullNotificationsReceiver = new BroadcastRefreshReceiver(this);

    private BroadcastReceiver userUpdateReceiver = new BroadcastRefreshReceiver(this);

    // The older profile's parts: its details and orders panes (profileView holds the rows above
    // them), the logged-out view, order tracking, the wish list's rows and the search results.
    View profileView, detailsView, orderListView, emptyView, loggedOutView, errorView;
    /**
     * The empty and filled wish-list views, plus the spinner shown while a product search is
     * running.
     */
    View emptyStateView, wishListView, loadingView;
    private TextView detailsText, orderText, errorText;
    private LinearLayout searchResults;
    ImageView productImage;
    private ProgressBar productImageProgress;
    /**
     * The first saved address, set by showAddress; null when the customer has none.
     */
    AddressModel address;
    /**
     * Set only when the order_tracking config delivers a JSONObject; otherwise it keeps its
     * earlier value, which starts as null.
     */
    JSONObject trackingConfig;
    /**
     * Built by showLatestOrder from the newest order; it stays null until an order reply with at
     * least one order arrives.
     */
    TrackingInfo trackingInfo;
    /**
     * Replaced on each successful wish-list reply.
     */
    ArrayList<ProductModel> wishList = new ArrayList<>();




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            AnalyticsTracker.log("ProPg-onActivityResult-requestCode-" + requestCode);
            // Request 201 comes from the login screen that WebAppBridge.redirectTo opens. Request
            // 301 comes from the in-app page that openURLNew opens. Any other request code is
            // ignored.
            switch (requestCode) {
                case 201:
                    if (data != null) {
                        // A login extra of 10 marks success. A missing extra reads as 0, so the
                        // page is left unchanged.
                        int result = data.getIntExtra("login", 0);
                        if (result == 10) {
                            loginButton.setText(getString(R.string.logout));
                            renderIntegrations();
                            // Asks the host again, so the wish list, details and orders reload for
                            // the new session.
                            checkLoginStatus();
                        }
                    }
                    break;
                case 301:
                    // Re-renders the integration WebViews so they reload after the in-app page
                    // closes.
                    renderIntegrations();
                    break;

            }
        } catch (Exception e) {
            // Reports any failure through ErrorReportTask, tagged with this class name, instead of
            // crashing the result callback.
            new ErrorReportTask(activity, e,
                    "1708",
                    "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AnalyticsTracker.log("ProPg-onCreateView");



        layoutInflater = inflater;
        // initViews must come after this line, because it looks up every view in rootView.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        initViews();
        userSession = AnalyticsTracker2.getInstance(activity);
        appDataHelper = AppDetailsHelper.getInstance();
        profileViewHelper = new ErrorTextSpan(AppConfig.appTypeface);
        // Compares simple class names, so any activity class named MainActivityContainer counts as
        // the container.
        if(activity.getClass().getSimpleName().equals(MainActivityContainer.class.getSimpleName())) {
            isInContainer = true;
        }
        // Each receiver is paired with an unregisterReceiver call in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(pullNotificationsReceiver,
                new IntentFilter("pull_notifications_update_broadcast"));

        LocalBroadcastManager.getInstance(activity).registerReceiver(userUpdateReceiver,
                new IntentFilter("user_update_broadcast"));


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(pullNotificationsReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(userUpdateReceiver);

    }

    @Override
    public void onResume() {
        AnalyticsTracker.log("ProPg-onResume");
        // Runs on every resume, so coming back from the login, logout or account pages redraws the
        // page for the current session.
        checkLoginStatus();
        super.onResume();
    }

    private void loadAccountConfig() {
        JSONObject jsonObject = new JSONObject();
        // Requests the "account" config with empty parameters. The network call runs on the io
        // scheduler, and ConfigSubscriber3 gets the result on the main thread.
        new GetConfigHandler(activity.getApplicationContext(),"account",jsonObject)
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigSubscriber3(this));

    }

    private void initViews(){
        AnalyticsTracker.log("ProPg-initComponents");


        // Not cancelable, so the user cannot dismiss it while a logout or account update is still
        // pending.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        host = (ActivityHost) activity;
        // The Handler is created here, during onCreateView on the main thread, so replies are
        // handled on the main looper and may touch views.
        replyMessenger = new Messenger(new ProfileHandler());
        accountRow = (RelativeLayout) rootView.findViewById(R.id.account);
        ordersRow = (RelativeLayout) rootView.findViewById(R.id.orders);
        settingsRow = (RelativeLayout) rootView.findViewById(R.id.settings);
        nameText = (TextView) rootView.findViewById(R.id.name_text);
        emailText = (TextView) rootView.findViewById(R.id.email_text);
        integrationContainer = (LinearLayout) rootView.findViewById(R.id.integration_container);
        featureContainer = (LinearLayout) rootView.findViewById(R.id.feature_list);

        loggedInSection = (LinearLayout) rootView.findViewById(R.id.logged_in_section);
        firstLinkView = (TextView) rootView.findViewById(R.id.first_link);
        secondLinkView = (TextView) rootView.findViewById(R.id.second_link);

        firstLinkView.setOnClickListener(new EditProfileClickListener(this));

        secondLinkView.setOnClickListener(new SecondLinkClickListener(this));

        loginButton = (Button) rootView.findViewById(R.id.logout);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackScreenEvent(getString(R.string.tag_screenname_user_profile_page),
                        getString(R.string.tag_click_event));

                // The button's current label picks the action. The login label opens the login
                // page; any other label starts a logout request.
                if (loginButton.getText().equals(getString(R.string.login))) {
                    Utility.goToLoginPage((activity));

                } else {
                    // The dialog stays up until the id-23 reply reaches handleLogoutResponse,
                    // which dismisses it.
                    progressDialog.show();
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", activity.getString(R.string.user_logout));

                    // Adds the current time in milliseconds to the logout request bundle.
                    bundle.putString("time", String.valueOf(System.currentTimeMillis()));
                    requestFromHost(23, bundle);

                    // Preview builds skip Intercom. Otherwise the Intercom user is logged out and
                    // replaced by an unidentified one; handleLogoutResponse does the same again on
                    // a successful reply.
                    if (!AppConfig.appInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }

                }
            }
        });

        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Feature "16" opens the same way as the account row. If loadFeature returns true,
                // the early return also skips the two tracking calls at the end of this listener.
                String featureId = "16";
                if(isInContainer){
                    boolean isFeatureSelected = FeatureSelector.getInstance(activity).loadFeature(ProfileFragment2.this,featureId,"16");
                    if(isFeatureSelected){ return; }
                    AppDetailsHelper appDataHelper = AppDetailsHelper.getInstance();
                    bundle.putString("app_details", appDataHelper.getAppDetails(activity).toString());
                    bundle.putString("app_feature_id",featureId);
                    Intent intent=new Intent(activity,MainActivityContainer.class);
                    // bundleToJson keeps only the bundle's string values, which is all this bundle
                    // holds.
                    intent.putExtra("feature_details",bundleToJson(bundle));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    // Outside the container, the host opens the feature and is given "profile" as
                    // the source.
                    host.openFeature("16", "profile");
                }
                Utility.trackEvent("user_profile_page_settings","user_profile_page","clicked");
                trackScreenEvent("user_profile_page_settings_cta","user_profile_page");
            }
        });

        ordersRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("user_profile_page_my_orders", getString(R.string.tag_click_event));
                trackScreenEvent(getString(R.string.tag_screenname_user_profile_page)+"_my_orders_cta",
                        getString(R.string.tag_click_event));
                 // Only the tracking calls above come before the orders page opens; nothing here
                 // checks the login state, because handleLoginStatus disables this row when the
                 // user is logged out.
                 Utility.goMyOrders(activity);
            }
        });

        accountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("user_profile_page_my_account", getString(R.string.tag_click_event));
                trackScreenEvent(getString(R.string.tag_screenname_user_profile_page)+"_my_account_cta",
                        getString(R.string.tag_click_event));

                Bundle bundle = new Bundle();
                // Feature "11" uses the same container-or-host path as the settings row, but sends
                // no tracking events after opening.
                String featureId = "11";
                if(isInContainer){
                    boolean isFeatureSelected = FeatureSelector.getInstance(activity).loadFeature(ProfileFragment2.this,featureId,"11");
                    if(isFeatureSelected){ return; }
                    AppDetailsHelper appDataHelper = AppDetailsHelper.getInstance();
                    bundle.putString("app_details", appDataHelper.getAppDetails(activity).toString());
                    bundle.putString("app_feature_id",featureId);
                    Intent intent=new Intent(activity,MainActivityContainer.class);
                    intent.putExtra("feature_details",bundleToJson(bundle));
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    host.openFeature("11", "profile");
                }
            }
        });

        RelativeLayout supportRow = rootView.findViewById(R.id.support);

        supportRow.setOnClickListener(new SupportClickListener(this));
        rootView.findViewById(R.id.my_addresses).setOnClickListener(new AddressClickListener(this));

        // These views belong to the older profile layout; handleLoginStatus and the handlers below
        // switch between them.
        profileView = rootView.findViewById(R.id.profile_rows);
        detailsView = rootView.findViewById(R.id.details_view);
        orderListView = rootView.findViewById(R.id.order_list_view);
        emptyView = rootView.findViewById(R.id.orders_empty);
        loggedOutView = rootView.findViewById(R.id.logged_out_view);
        errorView = rootView.findViewById(R.id.profile_error);
        emptyStateView = rootView.findViewById(R.id.wish_list_empty);
        wishListView = rootView.findViewById(R.id.wish_list_rows);
        loadingView = rootView.findViewById(R.id.profile_search_loading);
        detailsText = rootView.findViewById(R.id.details_text);
        orderText = rootView.findViewById(R.id.order_text);
        errorText = rootView.findViewById(R.id.profile_error_text);
        searchResults = rootView.findViewById(R.id.profile_search_results);
        productImage = rootView.findViewById(R.id.wish_list_image);
        productImageProgress = rootView.findViewById(R.id.wish_list_progress);
        rootView.findViewById(R.id.logout_link).setOnClickListener(new ProfileLogoutClickListener(this));
        rootView.findViewById(R.id.details_tab).setOnClickListener(new CustomerDetailsClickListener(this));
        rootView.findViewById(R.id.order_list_tab).setOnClickListener(new OrderListClickListener(this));
        rootView.findViewById(R.id.edit_address).setOnClickListener(new EditAddressClickListener2(this));
        rootView.findViewById(R.id.add_address).setOnClickListener(new AddAddressClickListener(this));
        rootView.findViewById(R.id.view_more_address).setOnClickListener(new ViewMoreClickListener(this));
        rootView.findViewById(R.id.track_order).setOnClickListener(new TrackOrderListener(this));
        rootView.findViewById(R.id.order_view_more).setOnClickListener(new OrderViewMoreListener(this));
        rootView.findViewById(R.id.continue_shopping).setOnClickListener(new ContinueShoppingClickListener(this));
        rootView.findViewById(R.id.profile_login).setOnClickListener(new LoginClickListener(this));
        rootView.findViewById(R.id.start_shopping).setOnClickListener(new StartShoppingListener(this));
        rootView.findViewById(R.id.profile_retry).setOnClickListener(new RetryClickListener(this));
        rootView.findViewById(R.id.favourites).setOnClickListener(new FavouritesClickListener(this));
        rootView.findViewById(R.id.wish_list_title).setOnClickListener(new WishListClickListener3(this));
        rootView.findViewById(R.id.fav_view_more).setOnClickListener(new FavouriteViewMoreClickListener(this));
        CompoundButton profileSwitch = rootView.findViewById(R.id.profile_switch);
        // The switch is set before its listener is attached, so setting the stored state does not
        // fire handleSwitchChanged.
        profileSwitch.setChecked(sessionHelper.settingsSwitchState(false, false));
        profileSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
        // The query is trimmed before search, which returns without a request when the result is
        // empty.
        rootView.findViewById(R.id.profile_search_button).setOnClickListener(v -> search(
                ((EditText) rootView.findViewById(R.id.profile_search_input)).getText().toString().trim()));

        // Two config requests start here. The account config goes to ConfigSubscriber3, and the
        // order-tracking config is handled in the lambda below.
        loadAccountConfig();
        new GetConfigHandler(activity.getApplicationContext(), "order_tracking", new JSONObject())
                .sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(config -> {
                    // Only a JSONObject payload is kept. On an error the message is logged and
                    // trackingConfig keeps its earlier value.
                    if (config.object1 instanceof JSONObject) {
                        trackingConfig = (JSONObject) config.object1;
                    }
                }, e -> AnalyticsTracker.log("ProPg-order_tracking-" + e.getMessage()));
    }



    public void showAddresses() {


        // Shows the address picker as a bottom sheet, with "user_profile_page_35" as its
        // source_screen argument.
        AddressSelectionSheet addressSelectionSheet = new AddressSelectionSheet();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page_35");
        addressSelectionSheet.setArguments(bundle);

        addressSelectionSheet.show(activity.getSupportFragmentManager(), addressSelectionSheet.getTag());


    }


    /**
     * This will check whether user logged in or not.
     * If he is loged in, profile details will be loaded to UI
     */
    public void checkLoginStatus() {

        // Request id 8; the reply goes to handleLoginStatus through ProfileHandler.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.is_user_loged_in));
        requestFromHost(8, bundle);
    }

    // Shows a message dialog; with showCancel it can also be cancelled.
    void showAlert(String message,boolean showCancel) {
        // The flag is set before the dialog is built, so a reply that arrives in the meantime sees
        // it and does not open a second alert.
        alertShown = true;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(message);
        // Without showCancel the dialog cannot be dismissed by back or by tapping outside; only
        // the OK button closes it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.Ok), new LogoutClickListener3(this));

        if(showCancel){
            alertDialog.setCancelable(true);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissFlagDialogListener(this));
        }

        AlertDialog alertDlg = alertDialog.create();
        alertDlg.show();

    }

    public void renderIntegrations(){
        // Clears earlier views first, so repeated calls after login, logout or customer details do
        // not stack duplicate WebViews.
        integrationContainer.removeAllViews();
        try {
            // Everything is inside one try, so an exception from one integration skips all the
            // integrations after it; each is reported once.
            for(int i=0; i < integrations.size(); i++) {
                IntegrationsModel integration = integrations.get(i);
                View integrationView = null;
                // Only the "webview" type builds a view; other types leave integrationView null
                // and are skipped.
                switch (integration.getType()) {
                    case "webview":{
                        integrationView =  layoutInflater.inflate(R.layout.item_webview,null);
                        ProgressBar webViewLoader = (ProgressBar) integrationView.findViewById(R.id.custom_webview_loader);
                        integrationContainer.setPadding(0, 20, 0, 0);
                        WebView webView = (WebView) integrationView.findViewById(R.id.item_webview);
                        webView.setWebViewClient(new WebViewClient());
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        // WebView debugging is turned on only when the app is built as debuggable.
                        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                        // Pages loaded here can call WebAppBridge's JavascriptInterface methods
                        // through the name AndroidBridge.
                        webView.addJavascriptInterface(new WebAppBridge(getContext()), "AndroidBridge");
                        // The API-level check is there because setAcceptThirdPartyCookies only
                        // exists from Lollipop on.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                        }
                        webSettings.setDomStorageEnabled(true);

                        JSONObject registrationJSON = new JSONObject();

                        // The POST body is {"json_data": {...}}. It holds the shared request
                        // parameters plus the shop domain, the integration's label and id, and
                        // get_customer_details set to 1.
                        JSONObject integrationData = appDataHelper.getRequestParams((Context) activity, (AddressModel)null);
                        integrationData.put("shop",AppConfig.appInfo.getMyshopify_domain());
                        integrationData.put("integration",integration.getLabel());
                        integrationData.put("info", integration.getId());
                        integrationData.put("get_customer_details", 1);

                        registrationJSON.put("json_data",integrationData);

                        JSONObject headerJSON = new JSONObject();
                        try {
                            // Sends a Version-No header of "26" with each integration request.
                            headerJSON.put("Version-No", String.valueOf(26));
                        } catch (Exception e) {}


                        // The integration's value is the URL to POST to. HtmlContentSubscriber
                        // gets the HTML back on the main thread, together with the loader and the
                        // WebView it fills.
                        PostHtmlRequest postHTMLAPI = new PostHtmlRequest(integration.getValue(), registrationJSON, headerJSON);

                        postHTMLAPI.request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                                subscribe(new HtmlContentSubscriber(ProfileFragment2.this, webViewLoader, webView, integration));

                        break;

                    }
                }

                if (integrationView != null) {
                    integrationView.setTag(integration);
                    // Only the "below_profile" position adds the view to the container; a view
                    // with any other position is built but never attached.
                    switch (integration.getPosition()) {
                        case "below_profile":
                            integrationContainer.addView(integrationView);
                            break;

                    }
                }
            }
        } catch(Exception e){
            // Also reached when integrations is null; the failure is reported and the container
            // stays empty.
            new ErrorReportTask(activity, e,
                    "1708",
                    "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }


    /**
     * Message ids match the ids passed to requestFromHost; unknown ids fall through to default and
     * are ignored.
     */
    @SuppressLint("HandlerLeak")
    private class ProfileHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23:      //Logout
                    handleLogoutResponse(msg);
                    break;
                case 8:       //Login status
                    handleLoginStatus(msg);
                    break;
                case 48://order_history
                    handleOrderHistory(msg);
                    break;
                case 49:      //Customer details
                    handleCustomerDetails(msg);
                    break;
                case 10:      //Wish list
                    handleWishList(msg);
                    break;

                default:
                    break;
            }
        }
    }

    private void handleLoginStatus(Message msg) {
        try {
            Bundle extras = msg.getData();
            boolean requestStatus = extras.getBoolean("REQUEST_STATUS");
            // Only replies tagged with the is-logged-in key are handled; any other reply to id 8
            // is dropped.
            if (extras.containsKey("TAG")
                    && extras.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                // The wish list is requested for both logged-in and logged-out users, before the
                // branch below.
                Bundle wishListRequest = new Bundle();
                wishListRequest.putString("TAG", getString(R.string.list));
                requestFromHost(10, wishListRequest);
                if (extras.getBoolean(getString(R.string.is_user_loged_in))) {
                    // Logged in: the logged-out view is hidden, and the details and orders panes
                    // stay hidden while their replies load.
                    loggedOutView.setVisibility(View.GONE);
                    profileView.setVisibility(View.VISIBLE);
                    detailsView.setVisibility(View.GONE);
                    orderListView.setVisibility(View.GONE);

                    nameText.setVisibility(View.VISIBLE);
                    loggedInSection.setVisibility(View.VISIBLE);
                    ordersRow.setAlpha(1.0f);
                    ordersRow.setEnabled(true);
                    ordersRow.setClickable(true);
                    accountRow.setAlpha(1.0f);
                    accountRow.setEnabled(true);
                    accountRow.setClickable(true);
                    loginButton.setText(getString(R.string.logout));
                    Utility utility = Utility.getInstance(getContext());
                    // Fills the name and email at once from the customer JSON cached in shared
                    // preferences, before the fresh id-49 reply arrives.
                    SharedPreferences settings = getActivity().getSharedPreferences(
                            "user_new_basic_details", Context.MODE_PRIVATE);
                    String userDetails=settings.getString("CUSTOMERNEWOBJECT", "");
                    if(!TextUtils.isEmpty(userDetails)){
                        Gson gson = new Gson();

                        CustomerModel customerModel = gson.fromJson(userDetails, CustomerModel.class);
                        // Name rules: a first name alone shows "Ann", first plus last shows "Ann
                        // Lee", and a last name alone shows "Lee". An empty email hides the email
                        // line.
                        if (!TextUtils.isEmpty(customerModel.firstName)) {
                            nameText.setText(customerModel.firstName);
                        }
                        if (!TextUtils.isEmpty(customerModel.lastName)) {
                            if (!TextUtils.isEmpty(customerModel.firstName)) {
                                nameText.setText(String.format("%s %s", customerModel.firstName, customerModel.lastName));
                            } else {
                                nameText.setText(customerModel.lastName);
                            }
                        }
                        if (!TextUtils.isEmpty(customerModel.email)) {
                            emailText.setText(customerModel.email);
                        } else {
                            emailText.setVisibility(View.GONE);
                        }
                    }



                    // Requests customer details (49) and then orders (48), each with its own
                    // bundle and TAG; each reply fills its own pane.
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", getString(R.string.customer_details));
                    requestFromHost(49, bundle);

                    bundle = new Bundle();
                    bundle.putString("TAG", getString(R.string.order_list));
                    requestFromHost(48, bundle);


                } else {
                    // Logged out: the orders and account rows are dimmed to 0.3 alpha and
                    // disabled, and the email line shows the support help text instead.
                    ordersRow.setAlpha(0.3f);
                    ordersRow.setEnabled(false);
                    ordersRow.setClickable(false);
                    accountRow.setAlpha(0.3f);
                    accountRow.setEnabled(false);
                    accountRow.setClickable(false);
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(getString(R.string.zepo_support_help_link));
                    loginButton.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.GONE);
                   loggedInSection.setVisibility(View.GONE);
                    loggedOutView.setVisibility(View.VISIBLE);
                    profileView.setVisibility(View.VISIBLE);
                    loginButton.setText(getString(R.string.login));
                }
            }
        } catch(Exception e){
            // Reports the failure tagged with this class name; the views keep whatever state they
            // had reached.
            new ErrorReportTask(activity, e,
                    "1708",
                    "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Track a screen event
     */
    final void trackScreenEvent(String eventName, String screenName) {
        // The map always names my-profile as the source screen; screenName becomes the destination
        // screen, and eventName is passed as the event.
        try {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put(getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_source_screen_my_profile));
            map.put(getString(R.string.tag_analytics_macro_destscreen), screenName);
            sessionHelper.trackEvent(eventName, map);
        } catch (Exception e) {
            new ErrorReportTask(activity, e,
                    "1708",
                    "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /**
     * Extract Profile Details Response
     */
    private void handleCustomerDetails(Message msg) {

        Bundle extras = msg.getData();
        boolean requestStatus = extras.getBoolean("REQUEST_STATUS");
        // The reply can arrive after the fragment detaches. Checking isAdded keeps getString and
        // the view updates from running without a host.
        if (isAdded()) {
            if ((requestStatus)) {
                if (extras.containsKey("TAG")) {

                    Gson gson = new Gson();
                    // The customer JSON is read from the key named by the customer_details string;
                    // a reply without it changes nothing.
                    String userString = extras.getString(getString(R.string.customer_details));
                    if (userString != null) {
                        customerModel = gson.fromJson(userString, CustomerModel.class);
                        if (!TextUtils.isEmpty(customerModel.firstName)) {
                            nameText.setText(customerModel.firstName);
                        }
                        if (!TextUtils.isEmpty(customerModel.lastName)) {
                            if (!TextUtils.isEmpty(customerModel.firstName)) {
                                nameText.setText(String.format("%s %s", customerModel.firstName, customerModel.lastName));
                            } else {
                                nameText.setText(customerModel.lastName);
                            }
                        }
                        if (!TextUtils.isEmpty(customerModel.email)) {
                            emailText.setText(customerModel.email);
                        } else {
                            emailText.setVisibility(View.GONE);
                        }

                        // Re-renders the integrations and fills the details pane from the same
                        // JSON, now that the customer is known.
                        renderIntegrations();
                        showDetails(userString);
                    }
                }
            } else {

                // On failure, an access-denied message opens the session-expired alert once. Any
                // other message, even an empty one, shows the error view with that text.
                String msgstr = extras.getString(getString(R.string.message));
                if (!TextUtils.isEmpty(msgstr) && msgstr.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                    if (!alertShown) {
                        showAlert(getString(R.string.session_expire),false);
                    }
                } else {
                    errorText.setText(msgstr);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Track an event
     * @param sourceScreen Event source screen
     * @param eventName Name of the event
     */
    final void trackEvent(String sourceScreen, String eventName) {
        try {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // The first argument goes into the map as the source screen and the second becomes the
            // event name, so callers pass them in that order.
            map.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
            sessionHelper.trackEvent(eventName, map);
        } catch (Exception e) {
            new ErrorReportTask(activity, e,
                    "1708",
                    "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    private void handleLogoutResponse(Message msg) {

        try {
            Bundle extras = msg.getData();
            boolean requestStatus = extras.getBoolean("REQUEST_STATUS");

            // Dismissed before the status is checked, so the spinner closes whether the logout
            // worked or not.
            progressDialog.dismiss();
            if (requestStatus) {
                // The host is told about every successful logout reply, before the login state in
                // that reply is read.
                host.onLogoutResponse();
                // A reply without the is-logged-in key counts as logged out.
                boolean isLoggedIn = extras.containsKey(getString(R.string.is_user_loged_in)) ? extras.getBoolean(getString(R.string.is_user_loged_in)) : false;
                if (!isLoggedIn) {
                    if (!AppConfig.appInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    loginButton.setVisibility(View.VISIBLE);
                    loginButton.setText(getString(R.string.login));
                    ordersRow.setAlpha(0.3f);
                    ordersRow.setEnabled(false);
                    ordersRow.setClickable(false);
                    accountRow.setAlpha(0.3f);
                    accountRow.setEnabled(false);
                    accountRow.setClickable(false);
                    emailText.setVisibility(View.VISIBLE);
                    emailText.setText(getString(R.string.zepo_support_help_link));
                    nameText.setVisibility(View.GONE);
                    loggedInSection.setVisibility(View.GONE);
                    loggedOutView.setVisibility(View.VISIBLE);
                    profileView.setVisibility(View.VISIBLE);

                    // Re-renders the integrations so their pages reload for the logged-out user.
                    renderIntegrations();
                } else {
                    // The host still reports a session, so the button goes back to offering
                    // logout.
                    loginButton.setText(getString(R.string.logout));
                }
            }

        } catch (Exception e) {
            // Reports only while attached, since ErrorReportTask needs the activity.
            if (isAdded()) {
                new ErrorReportTask(activity, e,
                        "1708",
                        "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                        ProfileFragment2.class.getSimpleName()).execute();
            }
        }
    }

    public void requestFromHost(int reqId, Bundle extras) {
        // Does nothing while detached. Otherwise the activity must be a BaseActivity, and it
        // replies through replyMessenger.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.handleFragmentRequest(reqId, extras, replyMessenger);
        }
    }

    private static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        // Only string values survive. Bundle.getString returns null for other types, and
        // JSONObject.put with a null value removes the key. Example: {app_feature_id:"16"} becomes
        // {"app_feature_id":"16"}.
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.getString(key));
            } catch (Exception e) {
            }
        }
        return json.toString();
    }


    public void renderFeatureList(JSONArray featureList){
        try {
        featureContainer.removeAllViews();
        // The container becomes visible when the list has any entries, even if every entry is
        // later skipped as hidden.
        if(featureList.length() > 0){ featureContainer.setVisibility(View.VISIBLE); }
        String featureTitle = "";
        for(int i=0; i<featureList.length(); i++){
            JSONObject feature = featureList.getJSONObject(i);
            featureTitle = "";
            View featureView = layoutInflater.inflate(R.layout.item_feature,null);
            TextView featureNameText = (TextView) featureView.findViewById(R.id.feature_row_text);
            // Entries without "show", or with "show" false, are skipped. Their row has already
            // been inflated, but it is never added.
            if(!feature.has("show")){ continue; }
            if(!feature.getBoolean("show") ){ continue; }
            if(feature.has("title")){
                featureTitle = feature.getString("title");
                featureNameText.setText(feature.getString("title"));
            }
                // Looks up the stored feature by id. When nothing is stored, the row is still
                // added, but without an icon, a badge or a click listener.
                String dbFeatureString = sessionHelper.getFeature(feature.getString("id"));
                if(!TextUtils.isEmpty(dbFeatureString)) {
                    JSONObject dbFeature = new JSONObject(dbFeatureString);

                    String logoURL = sessionHelper.getIconUrl(dbFeature);
                    String appFeatureId = dbFeature.getString("app_feature_id");
                    String featureId = dbFeature.getString("feature_id");

                    // Feature "31" shows a count badge
                    if (featureId.equals("31")) {
                        TextView featureBadge = (TextView) featureView.findViewById(R.id.feature_badge);
                        // Example: a cart count of 3 shows "3" on the cart_count drawable, tinted
                        // with the feature's badge colour; a count of 0 hides the badge.
                        if(AppConfig.cartCount == 0){ featureBadge.setVisibility(View.GONE); }
                        else{
                            featureBadge.setText(String.valueOf(AppConfig.cartCount));
                            featureBadge.setVisibility(View.VISIBLE);
                            Drawable badgeDrawable = getResources().getDrawable(R.drawable.cart_count);
                            badgeDrawable.setColorFilter(sessionHelper.getBadgeColor(featureId), PorterDuff.Mode.SRC_ATOP);
                            featureBadge.setTextColor(sessionHelper.getBadgeTextColor(featureId));
                            featureBadge.setBackground(badgeDrawable);
                        }
                    }
                    // Picasso loads the icon and scales it to fit the image view, cropping from
                    // the centre.
                    if (null != logoURL && !TextUtils.isEmpty(logoURL)) {
                        ImageView featureImage = (ImageView) featureView.findViewById(R.id.feature_imageview);
                        com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(activity)
                                .load(logoURL);
                        requestCreator.fit();
                        requestCreator.centerCrop();
                        requestCreator.into(featureImage);
                    }

                    // The feature id is stored as the row's tag, and the click listener gets the
                    // title gathered above.
                    featureView.setTag(featureId);
                    featureView.setOnClickListener(new FeatureClickListener(this, appFeatureId, featureId, dbFeature, featureTitle));
                }
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Rows are spaced by the "two" dimension as a top margin.
            lparams.topMargin = (int) getResources().getDimension(R.dimen.two);
            featureView.setLayoutParams(lparams);

            featureContainer.addView(featureView);
            }



        } catch (Exception e) {
            // Any exception stops the loop, so the rows already added stay and the remaining
            // features are not shown.
            e.printStackTrace();
        }
    }

    /**
     * This will extract the response from order history
     */
    private void handleOrderHistory(Message msg) {
        try {
            Bundle extras = msg.getData();
            boolean requestStatus = extras.getBoolean("REQUEST_STATUS");
            ArrayList mOrderHistoryList = null;

            if (isAdded()) {
                if (requestStatus) {
                    if (extras.containsKey("TAG")) {
                        // The host sends the orders as a Serializable list under the order_history
                        // key.
                        mOrderHistoryList = (ArrayList) extras.getSerializable(getResources().getString(R.string.order_history));
                        showLatestOrder(mOrderHistoryList);
                    }
                } else {
                    // On failure only an access-denied message is acted on, by showing the
                    // session-expired alert once; other errors leave the orders pane as it was.
                    String msgstr = extras.getString(getString(R.string.message));
                    if (!TextUtils.isEmpty(msgstr) && msgstr.equalsIgnoreCase(getString(R.string.tag_access_denied))) {
                        if (!alertShown) {
                            showAlert(getString(R.string.session_expire),false);
                        }
                    }
                }

            }
        } catch (Exception e) {
            if (isAdded()) {
                new ErrorReportTask(getActivity(), e,
                        "1708",
                        "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                        ProfileFragment2.class.getSimpleName()).execute();
            }
        }
    }

    public void showEditDialog() {

        bottomSheetDialog = new BottomSheetDialog
                (activity);

        // Switches off the window animation for the sheet.
        bottomSheetDialog.getWindow().setWindowAnimations
                (R.style.DialogNoAnimation);

        View edit_account_view = getLayoutInflater().inflate(R.layout.account_update_form, null);
        EditText emailAddress = (EditText) edit_account_view.findViewById(R.id.email_address);
        EditText confirmEmailAddress = (EditText) edit_account_view.findViewById(R.id.confirm_email);

        TextView submitButton = (TextView) edit_account_view.findViewById(R.id.button_wishlist);
        TextView headingText = (TextView) edit_account_view.findViewById(R.id.heading_text_1);
        TextView headingText2 =(TextView) edit_account_view.findViewById(R.id.heading_text_2);
        TextView confirmEmailAddressError = (TextView) edit_account_view.findViewById(R.id.confirm_email_address_error);
        TextInputLayout confirmEmailAddressErrorLayout = (TextInputLayout) edit_account_view.findViewById(R.id.confirm_email_address_error_layout);
        TextInputLayout emailErrorLayout = (TextInputLayout) edit_account_view.findViewById(R.id.email_address_error_layout);

        ImageView clearEmailField = (ImageView) edit_account_view.findViewById(R.id.clear_email_field);

        // The clear icon starts hidden. Tapping it empties the email field and hides the icon
        // again.
        clearEmailField.setVisibility(View.GONE);
        clearEmailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailAddress.setText(null);
                view.setVisibility(View.GONE);
            }
        });

        bottomSheetDialog.setContentView(edit_account_view);
        bottomSheetDialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface dialog) {
                // Points the field at the dialog that actually showed.
                bottomSheetDialog = (BottomSheetDialog) dialog;

            }
        });
        // SignInClickListener gets both email fields and their error layouts, so it can check the
        // input before submitting.
        submitButton.setOnClickListener(new SignInClickListener(this, clearEmailField, emailAddress,
                confirmEmailAddress, emailErrorLayout, confirmEmailAddressErrorLayout));
        bottomSheetDialog.show();

    }


    public void requestAccountUpdate(String email) {
        // Shows the progress dialog and marks the update as loading; the request sends only the
        // email, and PasswordUpdateCallback gets the result.
        progressDialog.show();
        isLoading = true;
        new UpdateAccountRequest(-1, null, activity, "","", "", "", email, new PasswordUpdateCallback(this)).execute();
    }


    public void openFeaturePage(JSONObject feature, String featureId,String appFeatureId){
        try {
            // Picks a container id by comparing the feature id, ignoring case, with the configured
            // ids, and the first match wins. Example: the cart's id puts container_id "2". With no
            // match, the feature keeps any container_id it already had.
            if (getString(R.string.config_shop_more).equalsIgnoreCase(featureId)) {
                feature.put("container_id", "7");
            }else if(getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)){
                feature.put("container_id","5");
            }else if(getString(R.string.config_shop_cart).equalsIgnoreCase(featureId)){
                feature.put("container_id","2");
            }else if(getString(R.string.config_shop_categories).equalsIgnoreCase(featureId)){
                feature.put("container_id","CONTAINER_CATEGORY");
            }else if(getString(R.string.config_shop_home).equalsIgnoreCase(featureId)){
                feature.put("container_id","8");
            }else if(getString(R.string.config_shop_image_gallery).equalsIgnoreCase(featureId)){
                feature.put("container_id","CONTAINER_IMAGES_GRID");
            }else if("31".equalsIgnoreCase(featureId)){
                feature.put("container_id","31");
            }

            if(isInContainer){
                Bundle bundle = new Bundle();
                bundle.putString("app_details", appDataHelper.getAppDetails(activity).toString());
                bundle.putString("feature_details",feature.toString());
                bundle.putString("app_feature_id",appFeatureId);
                Intent intent=new Intent(activity, MainActivityContainer.class);
                // feature_details is set here and again through the bundle, both times to the same
                // feature JSON.
                intent.putExtra("feature_details",feature.toString());
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else{
                // Outside the container, the host opens the feature by its app feature id and is
                // given "more_page" as the source.
                host.openFeature(appFeatureId, "more_page");
            }


        } catch (Exception e){
            new ErrorReportTask(activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }

    }

    /** The details pane: the customer's name, e-mail and phone; the first saved address follows. */
    private void showDetails(String customerJson) {
        try {
            errorView.setVisibility(View.GONE);
            JSONObject details = new JSONObject(customerJson);
            // Example: "Ann Lee\nann@mail\n5550100". A missing email or phone shows as an empty
            // line, because optString returns an empty string.
            detailsText.setText(TextUtils.join("\n", new String[]{nameText.getText().toString(),
                    details.optString("email"), details.optString("phone")}));
            // When the address list arrives, showAddress adds the first address. A failure leaves
            // the details pane without an address.
            new CustomerAddressRequest(-1, null, activity, getString(R.string.list), new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    showAddress((ArrayList) result);
                }

                @Override
                public void onFailure(Object error) {
                }
            }).execute();
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /** The saved addresses: the first is the one the details pane shows and edits. */
    private void showAddress(ArrayList addresses) {
        if (!isAdded()) {
            return;
        }
        address = addresses.isEmpty() ? null : (AddressModel) addresses.get(0);
        // Keeps only the text before the first blank line, so each call replaces the earlier
        // address rather than appending a second one.
        String text = detailsText.getText().toString().split("\n\n")[0];
        if (address != null) {
            // Example: "...\n\n12 Park Rd, Pune, India", built from the first address's street,
            // city and country.
            text += "\n\n" + address.getAddress1() + ", " + address.getCity() + ", " + address.getCountry();
        }
        detailsText.setText(text);
    }

    /** The orders pane: the latest order and its tracking, or the empty view. */
    private void showLatestOrder(ArrayList orders) {
        // A null or empty list shows the empty view, hides the track button and clears the order
        // text; it leaves trackingInfo unchanged.
        emptyView.setVisibility(orders == null || orders.isEmpty() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.track_order).setVisibility(orders == null || orders.isEmpty() ? View.GONE : View.VISIBLE);
        if (orders == null || orders.isEmpty()) {
            orderText.setText("");
            return;
        }
        // The first element of the list is treated as the latest order.
        OrderDetails order = (OrderDetails) orders.get(0);
        // The order_summary format string takes the processed date, total, currency and
        // fulfillment status, in that order.
        orderText.setText(order.name + "\n" + getString(R.string.order_summary, order.processedAt, order.totalPrice,
                order.currency, order.fulfillmentStatus));
        trackingInfo = new TrackingInfo();
        trackingInfo.orderId = order.id;
        trackingInfo.statusUrl = order.statusUrl;
        // The customer URL is always the shop's /account page on its myshopify domain, whatever
        // the order.
        trackingInfo.customerUrl = "https://" + AppConfig.appInfo.getMyshopify_domain() + "/account";
        trackingInfo.featureName = getString(R.string.profile_track_order);
    }

    /** After the tracking page opened in the browser. */
    void openTrackingUrl(TrackingInfo info) {
        // Only records an "Order Tracked" event with the orders screen as its source; info is not
        // read here.
        trackEvent(activity.getString(R.string.tag_source_screen_orders), "Order Tracked");
    }

    /** The profile's switch is the app's notifications setting (as on the settings page). */
    void handleSwitchChanged(boolean checked) {
        // Passes the new switch state and the activity to userSession.trackSettingChanged.
        userSession.trackSettingChanged(activity, checked);
    }

    /** Opens the wish-list page (request 10's list) with the profile's wish list. */
    void openFragment(int requestCode, Bundle bundle) {
        try {
            JSONObject feature = new JSONObject();
            feature.put("feature_name", getString(R.string.profile_wish_list));
            // The container id CONTAINER_WISHLIST goes in the feature_details extra, and the
            // caller's bundle is merged into the intent's extras.
            feature.put("container_id", "CONTAINER_WISHLIST");
            Intent intent = new Intent(activity, MainActivityContainer.class);
            intent.putExtra("feature_details", feature.toString());
            intent.putExtras(bundle);
            // Its result comes back to onActivityResult, which handles only codes 201 and 301.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /** The wish list's reply: its rows, with the first product's image. */
    private void handleWishList(Message msg) {
        try {
            // Ignored while detached or when the host reports failure, so the earlier wish list
            // stays on screen.
            if (!isAdded() || !msg.getData().getBoolean("REQUEST_STATUS")) {
                return;
            }
            // Parses the product JSON array sent under "items". A reply without that key fails
            // here and is reported.
            wishList = new ProductListHolder().parse(new JSONArray(msg.getData().getString("items")));
            emptyStateView.setVisibility(wishList.isEmpty() ? View.VISIBLE : View.GONE);
            wishListView.setVisibility(wishList.isEmpty() ? View.GONE : View.VISIBLE);
            productImage.setVisibility(wishList.isEmpty() ? View.GONE : View.VISIBLE);
            // Wish-list rows get add-to-cart buttons; search results do not.
            new ProductListHolder().show((LinearLayout) wishListView, wishList, true);
            // Only the first product's image is loaded; the progress bar shows until
            // ProgressImageLoadListener hears back.
            if (!wishList.isEmpty() && wishList.get(0).getImageInfo() != null) {
                productImageProgress.setVisibility(View.VISIBLE);
                com.squareup.picasso.Picasso.with(activity).load(wishList.get(0).getImageInfo().getSrc())
                        .into(productImage, new ProgressImageLoadListener(this, productImageProgress));
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /** Searches the store's products (POST search) for the profile's search field. */
    void search(String query) {
        try {
            // An empty query sends no request and leaves the loading view as it was.
            if (TextUtils.isEmpty(query)) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // POSTs {"query": query} to the API's base URL plus "search". The work runs on io, and
            // SearchResultObserver gets the result on the main thread.
            new PostRequest(activity, ApiUrlHelper.getInstance(activity).getBaseUrl(activity) + "search",
                    new JSONObject().put("query", query)).postJson()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SearchResultObserver(new SearchHost()));
        } catch (Exception e) {
            // Covers failures while building the request, so the spinner does not stay visible.
            loadingView.setVisibility(View.GONE);
        }
    }

    void showSearchResults(String response) {
        // The spinner is hidden before the response is parsed, so a parse failure does not leave
        // it visible.
        loadingView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            JSONArray products = json.optJSONArray("products");
            // A response without a "products" array shows its message as a toast and then clears
            // the result rows, because an empty array is rendered.
            if (products == null) {
                showToast(json.optString("message"));
            }
            ProductListHolder holder = new ProductListHolder();
            holder.show(searchResults, holder.parse(products == null ? new JSONArray() : products), false);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1708", "496a73667b26d41421dc8ff7d5091d5da41d2291f9fb3a88e2c10a4ee433f398",
                    ProfileFragment2.class.getSimpleName()).execute();
        }
    }

    /** The latest order's tracking (TrackOrderListener). */
    static class TrackingInfo {
        String customerUrl, statusUrl, orderId, featureName;
    }

    /** The search's observer reaches the page through this. */
    class SearchHost {
        /**
         * Gives SearchResultObserver access to the fragment, so it can call showSearchResults.
         */
        final ProfileFragment2 fragment = ProfileFragment2.this;
    }

    /** The wish list's add to cart reaches the page through this. */
    class ProfileActions {
        /**
         * Hands the fragment to ProfileCartItemCallback when an item is added to the cart from the
         * wish list.
         */
        final ProfileFragment2 fragment = ProfileFragment2.this;
    }

    /** Product rows of the profile (the wish list, the search results); a tap opens the product. */
    class ProductListHolder {
        final ProfileFragment2 fragment = ProfileFragment2.this;
        final Context context = activity;

        /**
         * Each product goes through ProductParser; one failing entry throws out of the whole
         * parse, so no partial list is returned.
         */
        ArrayList<ProductModel> parse(JSONArray products) throws Exception {
            ArrayList<ProductModel> list = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                list.add(new ProductParser(context).parseProduct(products.getJSONObject(i), "", true));
            }
            return list;
        }

        void show(LinearLayout rows, ArrayList<ProductModel> products, boolean withCart) {
            // Clears the old rows first, so each call shows only the new product list.
            rows.removeAllViews();
            for (ProductModel product : products) {
                // Inflated against rows but not attached, so the row gets the parent's layout
                // params; it is added at the end of the loop.
                View row = layoutInflater.inflate(R.layout.profile_product_item, rows, false);
                ProductItemHolder holder = new ProductItemHolder(row);
                ((TextView) row.findViewById(R.id.profile_product_title)).setText(product.getTitle());
                // The stock line shows "out of stock" or "in stock" from the product's stock flag.
                holder.stockStatusText.setText(getString(product.isOutOfStock() ? R.string.out_of_stock : R.string.in_stock));
                row.setOnClickListener(new ProductClickListener(this, holder, product));
                if (withCart) {
                    View addToCart = row.findViewById(R.id.profile_product_add_to_cart);
                    addToCart.setVisibility(View.VISIBLE);
                    ProfileCartItemCallback callback = new ProfileCartItemCallback(new ProfileActions());
                    // Each tap opens a ConfirmDialog for this product; its result goes to
                    // ProfileCartItemCallback.onSuccess, passed as a ResultCallback.
                    addToCart.setOnClickListener(v -> new ConfirmDialog(activity, getString(R.string.tag_analytics_my_profile), true,
                            product, 0, 0, (plobalapps.android.baselib.callbacks.ResultCallback) callback::onSuccess).show());
                }
                rows.addView(row);
            }
        }

        class ProductItemHolder {
            /**
             * Finds the stock text view once per row, so show and ProductClickListener reuse the
             * same view.
             */
            final TextView stockStatusText;

            ProductItemHolder(View row) {
                stockStatusText = row.findViewById(R.id.profile_product_stock);
            }
        }
    }

    /**
     * Its methods are called from page script under the name AndroidBridge, in integration
     * WebViews and in showHtmlDialog.
     */
    public class WebAppBridge extends BaseBridge {
        final ProfileFragment2 profileFragment = ProfileFragment2.this;

        private Context context;

        /** Instantiate the interface and set the context */
        public WebAppBridge(Context context) {
            super(context);
            this.context = context;
        }

        @JavascriptInterface
        public void openURLNew(String request) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            JSONObject jsonObject = null;
            String type = "";
            try {
                jsonObject = new JSONObject(request);
                // A request without "type" is treated like any non-in_app request and goes to the
                // URL branch.
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }
                if (type.equals("in_app")) {
                    AppDetailsHelper appDataHelper = new AppDetailsHelper();
                    JSONObject feature = new JSONObject();
                    // getString throws when "title" is missing; the outer catch then only prints
                    // the stack trace and nothing opens.
                    String title = jsonObject.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        feature.put("feature_name", title);
                    } else {
                        feature.put("feature_name", "");
                    }
                    // Container "4" gets the original request, with the shared request parameters
                    // merged in under elements_json.
                    feature.put("container_id", "4");
                    feature.put("app_details", appDataHelper.getAppDetails(activity));

                    JSONObject param = appDataHelper.getRequestParams((Context) activity, (AddressModel)null);
                    Iterator iter=param.keys();
                    while (iter.hasNext()){
                        try{
                            String key=(String) iter.next();
                            // A parameter with the same key as the request overwrites the value
                            // the page sent.
                            jsonObject.put(key,param.get(key));
                        }catch (Exception e){}
                    }

                    feature.put("elements_json", jsonObject);
                    Intent intent=new Intent(activity,MainActivityContainer.class);
                    intent.putExtra("feature_details",feature.toString());
                    // Started for result 301, so onActivityResult re-renders the integrations when
                    // this page closes.
                    startActivityForResult(intent,301);

                } else {

                    try {
                        // getString throws when "url" is missing; the inner catch swallows it and
                        // nothing is sent.
                        String url = jsonObject.getString("url");
                        // The request's parameters go only to the integrations' own servers.
                        if (!isIntegrationUrl(url)) {
                            return;
                        }

                        JSONObject param = AppDetailsHelper.getInstance().getRequestParams((Context) activity, (AddressModel) null);
                        Iterator iter = param.keys();
                        while (iter.hasNext()) {
                            try {
                                String key = (String) iter.next();
                                jsonObject.put(key, param.get(key));
                            } catch (Exception e) {
                            }
                        }

                        JSONObject headerJSON = new JSONObject();
                        try {
                            // Sends a Version-No header of "26", the same as renderIntegrations.
                            headerJSON.put("Version-No", String.valueOf(26));
                        } catch (Exception e) {}

                        PostHtmlRequest postHTMLAPI = new PostHtmlRequest(url, jsonObject, headerJSON);

                        // The network call runs on a new thread; TextResponseSubscriber gets the
                        // response on the main thread.
                        postHTMLAPI.request().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                                subscribe(new TextResponseSubscriber(this));


                    } catch (Exception e) {
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void shareData(String request) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                // Opens the system share chooser with the request text as plain text; the chooser
                // title adds the app's name. Failures are ignored.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, request);
                startActivity(Intent.createChooser(intent, "Sharing via " + getString(com.codeforvictory.android.superimageview.R.string.app_name)));
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void redirectTo(String request) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {

                JSONObject jsonObject = new JSONObject(request);

                String appFeatureId = "";
                // A request without app_feature_id, or with an unknown id, does nothing.
                if(jsonObject.has("app_feature_id")){ appFeatureId = jsonObject.getString("app_feature_id"); }
                switch (appFeatureId){
                    case "loginscreen":{
                        Intent loginFormIntent = new Intent(activity, LoginActivity.class);
                        loginFormIntent.putExtra("is_guest_login",false);
                        loginFormIntent.putExtra("isFromPlaceOrder",true);
                        loginFormIntent.putExtra(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_profile));
                        // Started for result 201, which onActivityResult handles by checking the
                        // login extra and reloading the page.
                        startActivityForResult(loginFormIntent,201);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    }
                    case "registerscreen":{
                        Intent loginFormIntent = new Intent(activity, LoginRegisterActivity.class);
                        // CLEAR_TOP is set on this intent. Its result code 202 has no case in
                        // onActivityResult.
                        loginFormIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(loginFormIntent,202);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        break;
                    }

                }

            } catch (Exception e) {
            }
        }


        /** Whether url is on the server of one of the integrations this page shows. */
        boolean isIntegrationUrl(String url) {
            // Hosts are compared without regard to letter case, and scheme and path are ignored. A
            // URL without a host, such as a relative path, never matches.
            String host = Uri.parse(url).getHost();
            for (IntegrationsModel integration : integrations) {
                if (host != null && host.equalsIgnoreCase(Uri.parse(integration.getValue()).getHost())) {
                    return true;
                }
            }
            return false;
        }

        final void showHtmlDialog(String htmlContent){
            Dialog dialog = new Dialog(activity);
            // Reuses the integration row layout. The loader is hidden because the content is
            // already in hand.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.item_webview);
            dialog.setCancelable(true);

            WebView webView = dialog.findViewById(R.id.item_webview);
            ProgressBar loadingView = dialog.findViewById(R.id.custom_webview_loader);
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            // Loads the given HTML as UTF-8 text. The dialog gets its own bridge, so its page can
            // call the same methods as the integration pages.
            webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new WebAppBridge(activity), "AndroidBridge");

            dialog.show();
        }
    }



}
