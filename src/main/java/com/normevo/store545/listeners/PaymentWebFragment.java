/*
 * Hosts a checkout or payment page in a WebView and returns the final URL to the calling activity.
 * onCreateView reads the arguments and configures the WebView, then sends requests to the host
 * BaseActivity: config, call_back and, when the feature details lack a webview_url, get_url. Their
 * replies come back as message 16 through PaymentMessageHandler and are applied in handleResponse.
 * Those replies set the back-key policy, the allowedUrls list and the page to load, which
 * isAllowedUrl, getAccountRedirect and finishWithResult then read. For the "3d-secure" type it
 * also starts a ThreeDSecureHandler with a ResultCallback bound to this fragment.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.models.checkout.ThreeDSecureData;
import ecommerce.plobalapps.shopify.payment.ThreeDSecureHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.PaymentOptionsModel;

public class PaymentWebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; setupUI looks views up in it, so setupUI must run after inflation.
     */
    private View rootView;
    WebView webView;
    ProgressBar progressBar;
    private JSONObject details;
    /**
     * type chooses the flow, where "3d-secure" keeps cookies and starts verification; orderId
     * falls back to "0" when the arguments lack one.
     */
    private String type, orderId;
    private float paymentAmount;
    /**
     * Substrings that mark a URL as allowed; the list stays empty until the call_back reply
     * replaces it.
     */
    private ArrayList<String> allowedUrls;
    private Messenger messenger;
    /**
     * tag holds the "TAG" URL from a get_url reply that carried params, and getAccountRedirect
     * returns it; redirectUrl holds the "URL" those params are posted to.
     */
    private String tag, redirectUrl;
    /**
     * Stays true until a config reply sets checkout_backpress; false blocks the Back key and
     * removes the toolbar arrow.
     */
    private boolean backPressEnabled = true;
    private PaymentOptionsModel paymentModel;
    /**
     * Copied from the arguments and echoed into the get_url requests and into the final result.
     */
    private boolean isFromBuyNow = false;

    @SuppressLint("NewApi")
    private void setupUI() {

        AnalyticsTracker.log("OPayPg-setupUI");

        // Starting with an empty list means isAllowedUrl returns false for every URL until the
        // call_back reply arrives.
        allowedUrls = new ArrayList<>();
        webView = (WebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        settings.setDomStorageEnabled(true);
        // cookies are kept only for the 3d-secure flow
        if (TextUtils.isEmpty(type) || !type.equals("3d-secure")) {
            // Clearing happens inside setupUI, so type must already be read from the arguments
            // before setupUI runs, as onCreateView does.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        // LOAD_NO_CACHE sends every load to the network instead of reusing cached pages.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(true);

        }

        // The app's native user agent token is appended to the WebView default, so pages receive
        // both.
        settings.setUserAgentString(webView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));
        webView.setWebViewClient(new PaymentWebClient(this));
        webView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * Sends the checkout screen analytics event.
     */
    private void sendAnalytics() {

        // Logs a screen event whose feature name is the web checkout tag and whose action is
        // screens, with the platform macro as its only parameter; any exception is reported
        // instead of thrown.
        try {

            JSONObject data = new JSONObject();
            String screenName = getString(R.string.tag_analytics_webview_checkout);
            data.put(getString(R.string.tag_analytics_feature_name), screenName);
            data.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> eventParameter = new HashMap<>();
            eventParameter.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            EventLogger.logEvent(eventParameter, data);

        } catch (Exception ex) {
            new plobalapps.android.baselib.common.ErrorReportTask(activity, ex, AppConfig.appInfo.getApp_id(), "", activity.getClass().getSimpleName()).execute();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes every menu item, so this screen shows none.
        menu.clear();

    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Created in onCreateView, so it binds to the main thread's looper and handleResponse runs on
     * the UI thread, where WebView calls are allowed.
     */
    @SuppressLint("HandlerLeak")
    private class PaymentMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only code 16 is handled, which is the code every sendRequest call here uses; any
            // other code is ignored.
            switch (msg.what) {
                case 16:
                    handleResponse(msg);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AnalyticsTracker.log("OPayPg-onCreateView");
        // The analytics event goes out before inflation, once per view creation.
        sendAnalytics();
        rootView = inflater.inflate(2131558881, container, false);

        setHasOptionsMenu(true);
        // The messenger must exist before any sendRequest below, because it carries the replies
        // back to this fragment.
        messenger = new Messenger(new PaymentMessageHandler());
        // TYPE is read before setupUI because the cookie rule there depends on it; it is read
        // again from the bundle further down.
        if (getArguments() != null && getArguments().containsKey("TYPE")) {
            type = getArguments().getString("TYPE");
        }
        setupUI();

        final Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(getString(R.string.tag_is_from_buy_now))) {
            isFromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now), false);
        }
        AppLogger.log("is_from_buy_now", PaymentWebFragment.class.getSimpleName() + " " + String.valueOf(isFromBuyNow));

        // paymentModel stays null when this key is absent, and finishWithResult then puts a null
        // extra.
        if (bundle != null && bundle.containsKey(getString(R.string.tag_payment_model))) {
            paymentModel = bundle.getParcelable(getString(R.string.tag_payment_model));
            AppLogger.log("payment_model", "Mode " + paymentModel.getName());
        } else {
            AppLogger.log("payment_model", "Mode Not Received");
        }

        // With no arguments, bundle is null and its first use below throws; the catch reports it
        // after the config request has already been sent.
        try {
            Bundle b = new Bundle();
            b.putString("ID", getString(R.string.config));
            sendRequest(16, b);

            // A missing or malformed feature_details makes new JSONObject throw, which skips the
            // get_url, call_back and 3-D Secure steps.
            String jsonStr = bundle.getString("feature_details");
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
            }
            // The amount defaults to 0 when payment_amount is absent.
            paymentAmount = bundle.getFloat("payment_amount", 0);
            orderId = bundle.getString("orderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = "0";
            }
            details = new JSONObject(jsonStr);
            // There are three cases: a webview_url with params is posted, a webview_url alone is
            // loaded with GET, and with no webview_url the host is asked for the URL through
            // get_url.
            if (details.has("elements_json")) {
                JSONObject elements = details.getJSONObject("elements_json");
                if (elements.has("webview_url")) {
                    String redirectUrl = elements.getString("webview_url");
                    if (elements.has(getString(R.string.param))) {
                        String paramStr = elements.getString(getString(R.string.param));
                        JSONObject paramsObj = new JSONObject(paramStr);
                        // Example: params {"a":"1","b":"x y"} become "a=1&b=x+y"; each key and
                        // value is URL-encoded as UTF-8, and "&" is added from the second pair on.
                        Iterator<String> keys = paramsObj.keys();
                        String params = "";
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = paramsObj.get(key);
                            if (!TextUtils.isEmpty(params)) {
                                params += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                            } else {
                                params += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                            }
                        }
                        // The encoded params go as a POST body to webview_url; the local
                        // redirectUrl declared above leaves the field of the same name unchanged.
                        webView.postUrl(redirectUrl, EncodingUtils.getBytes(params, "BASE64"));
                    } else {
                        webView.loadUrl(redirectUrl);
                    }
                } else {
                    //request the server to get the redirect url
                    Bundle b1 = new Bundle();
                    b1.putString("ID", getString(R.string.get_url));
                    b1.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                    sendRequest(16, b1);
                }
            } else {
                //request the server to get the redirect url
                Bundle b1 = new Bundle();
                b1.putString("ID", getString(R.string.get_url));
                b1.putBoolean(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
                sendRequest(16, b1);
            }

            // call_back is requested on both the webview_url and get_url paths, so allowedUrls
            // gets filled either way.
            Bundle b2 = new Bundle();
            b2.putString("ID", getString(R.string.call_back));
            sendRequest(16, b2);

            // 3d secure verification
            if (!TextUtils.isEmpty(type) && type.equals("3d-secure") && bundle.containsKey("extra_details")) {
                // Verification needs both the "3d-secure" type and an extra_details
                // ThreeDSecureData; the WebView is then shown and the progress bar kept above it.
                ThreeDSecureData e = bundle.getParcelable("extra_details");
                startThreeDSecure(e);
                webView.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            }
        } catch (Exception ex) {
            // Any failure in this block is reported, and the inflated view is still returned.
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", PaymentWebFragment.class.getSimpleName()).execute();
        }


        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so a disabled Back key stays disabled when the user returns
        // to this screen.
        configureBackNavigation();

        AnalyticsTracker.log("OPayPg-onResume");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Configure back key navigation. If {@link #backPressEnabled} is false, Back key is disabled.
     */
    private void configureBackNavigation() {
        try {
            // This method only disables; when backPressEnabled is true nothing changes, so an
            // earlier disable is not undone here.
            if (!backPressEnabled) {
                /** disable back button on support toolbar */
                Toolbar toolbar = (Toolbar) activity.findViewById(io.intercom.android.R.id.toolbar);
                // Removing the navigation icon hides the toolbar's up arrow.
                toolbar.setNavigationIcon(null);
                /** request focus and handle the back key */
                getView().setFocusableInTouchMode(true);
                // The root view must hold focus for its key listener to receive the Back key.
                getView().requestFocus();
                getView().setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning true consumes Back; any other key returns false and is passed
                        // on.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // A missing toolbar or view throws here and is reported instead of crashing.
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", PaymentWebFragment.class.getSimpleName()).execute();
        }

    }


    /**
     * set the result and end the webview
     */
    final void finishWithResult(String url) {
        // The result carries the final url together with the buy-now flag, payment model, amount
        // and order id read from the arguments.
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.tag_is_from_buy_now), isFromBuyNow);
        intent.putExtra("url", url);
        intent.putExtra(getString(R.string.tag_payment_model), paymentModel);
        intent.putExtra("payment_amount", paymentAmount);
        intent.putExtra("orderId", orderId);
        // RESULT_OK is set before finish so the caller receives it along with these extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(2130772027, 2130772026);
    }

    public void sendRequest(int msgType, Bundle bundle) {
        // With no activity attached the request is dropped silently; the host must be a
        // BaseActivity, or the cast throws.
        if (activity != null) {
            ((BaseActivity) activity).handleFragmentRequest(msgType, bundle, messenger);
        }
    }

    /**
     * Handles the application response
     */
    private void handleResponse(Message msg) {
        try {
            // Replies that arrive after the fragment is detached, or whose REQUEST_STATUS is
            // false, are ignored.
            if (isAdded()) {
                Bundle b = msg.getData();
                if (b.getBoolean("REQUEST_STATUS")) {
                    String id = b.getString("ID");
                    // A get_url reply with params posts them to its "URL" value and keeps the
                    // "TAG" URL for getAccountRedirect; without params, the "TAG" URL itself is
                    // loaded.
                    if (id.equalsIgnoreCase(getString(R.string.get_url))) {
                        String url = b.getString("TAG");
                        if (b.containsKey(getString(R.string.param))) {
                            String paramStr = b.getString(getString(R.string.param));
                            JSONObject paramsObj = new JSONObject(paramStr);
                            Iterator<String> keys = paramsObj.keys();
                            String params = "";
                            String nUrl;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object value = paramsObj.get(key);
                                if (!TextUtils.isEmpty(params)) {
                                    params += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                                } else {
                                    params += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                                }
                            }
                            // Both fields are stored before the post, and getAccountRedirect later
                            // returns tag.
                            nUrl = b.getString("URL");
                            this.redirectUrl = nUrl;
                            this.tag = url;
                            webView.postUrl(redirectUrl, EncodingUtils.getBytes(params, "BASE64"));
                        } else {
                            Utility ut = Utility.getInstance(activity.getApplicationContext());
                            ut.getCustomerAccountSettings();

                            Map<String, String> extraHeaders = new HashMap();
                            // The customer access token header is added only for a logged-in user
                            // with a non-empty token; otherwise the URL loads with no extra
                            // headers.
                            if (ut.IsUserLoggedIn() && SDKUtility.getCustomer()!=null && !TextUtils.isEmpty(SDKUtility.getCustomer().customerAccessToken.accessToken)) {
                                extraHeaders.put("X-Shopify-Customer-Access-Token", SDKUtility.getCustomer().customerAccessToken.accessToken);
                            }
                            if (extraHeaders.size() > 0) {
                                webView.loadUrl(url, extraHeaders);
                            } else {
                                webView.loadUrl(url);
                            }

                        }

                    } else if (id.equalsIgnoreCase(getString(R.string.call_back))) {
                        // The list stored under the reply's own ID key replaces allowedUrls
                        // wholesale.
                        allowedUrls = (ArrayList<String>) b.getSerializable(id);
                    } else if (id.equalsIgnoreCase(getString(R.string.config))) {
                        // The config reply is a JSON string; only checkout_backpress is read, and
                        // navigation is reconfigured right away so a false value takes effect
                        // without waiting for onResume.
                        String json = (String) b.getSerializable(id);
                        JSONObject config = new JSONObject(json);
                        if (config.has("checkout_backpress")) {
                            this.backPressEnabled = config.getBoolean("checkout_backpress");
                            configureBackNavigation();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_API_KEY", PaymentWebFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Returns the stored url when the given url is the shop's account page, else an empty string
     */
    final String getAccountRedirect(String url) {


        String redirUrl = "";

        Utility ut = Utility.getInstance(activity);
        String nativeUrl = "https://" + ut.getShop_url() + "/account/";
        String nativeUrl1 = "https://" + ut.getShop_url() + "/account";
        if (url.equals(nativeUrl) || url.equals(nativeUrl1)) {
            redirUrl = this.tag;
        } else {
            String customUrl = "https://" + ut.getShopDomain() + "/account/";
            String customUrl1 = "https://" + ut.getShopDomain() + "/account";
            if (url.equals(customUrl) || url.equals(customUrl1)) {
                redirUrl = this.tag;
            }
        }
        return redirUrl;
    }

    /**
     * Checks whether the current url is in the allowed list of urls
     */
    final boolean isAllowedUrl(String url) {
        boolean allowed = false;
        for (int i = 0; i < allowedUrls.size(); i++) {
            if (url.contains(allowedUrls.get(i))) {
                allowed = true;
                break;
            }
        }
        return allowed;
    }

    private void startThreeDSecure(ThreeDSecureData extraDetails) {
        // The verification data comes from the extra_details parcel, and the outcome returns
        // through a ResultCallback holding this fragment.
        ThreeDSecureHandler threeDSecure = new ThreeDSecureHandler(activity, extraDetails.verificationData, getString(R.string.title_checkout), new ResultCallback(this));
        threeDSecure.start();
    }


}
