/*
 * Hosts a web page for one app feature described by a JSON argument and connects page scripts back
 * to the native app. onCreateView builds the WebView and reads elements_json and the target url.
 * onResume then loads the url once, either directly for GET or through submitRequest for POST,
 * whose ResponseObserver feeds the reply into the same WebView. CustomWebViewClient and
 * BackKeyListener use this fragment's package-level fields directly. Page scripts call JsBridge to
 * return a payment result, open links, jump to login or register, or share text, and login and
 * register results come back through onActivityResult, which merges app details into elementsJson
 * and reposts it.
 */
package com.normevo.store545.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.BaseActivity;
import com.normevo.store545.activities.LoginActivity;
import com.normevo.store545.activities.LoginRegisterActivity;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.analytics.BaseBridge;
import com.normevo.store545.listeners.BaseFragment;

import java.util.HashMap;
import java.util.Iterator;

import ecommerce.plobalapps.shopify.network.requests.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.AddressModel;

public class WebViewFragment extends BaseFragment {
    /**
     * Holds the elements_json object from the arguments. It also serves as the POST body and is
     * extended in place with app details after login or register.
     */
    private JSONObject elementsJson;
    private JSONObject featureDetails;
    /**
     * Holds the last tel: URL tapped, kept so onRequestPermissionsResult can place the call once
     * CALL_PHONE is granted.
     */
    String phoneNumber;
    WebView webView;
    ProgressBar progressBar;
    private View rootView;
    private String url = "";
    /**
     * Set before a fresh load so that CustomWebViewClient.onPageFinished wipes history and cache,
     * and the back key cannot return to pages from before that load.
     */
    boolean clearHistoryOnLoad = false;
    /**
     * Guards onResume so the first load happens once per view creation; onCreateView resets it to
     * false.
     */
    private boolean pageLoaded = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes every item added by the superclass or the activity, so this screen shows an
        // empty options menu.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @SuppressLint("NewApi")
    private void initWebView() {
        WebView webView = (WebView) this.rootView.findViewById(R.id.web_view);
        this.webView = webView;
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress_bar);
        // JavaScript must be on for the AndroidBridge interface and for the page scripts that call
        // it.
        webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 11) {
            this.webView.getSettings().setDisplayZoomControls(true);
        }
        // Remote debugging of web contents follows the app's debuggable flag, so it is on only in
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((this.activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Exposes JsBridge's @JavascriptInterface methods to page scripts as the global
        // AndroidBridge object.
        this.webView.addJavascriptInterface(new JsBridge(getContext()), "AndroidBridge");
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookie acceptance is set per WebView and is available only from API 21.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new CustomWebViewClient(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            AnalyticsTracker.log("WebPg-onActivityResult-requestCode-" + requestCode);
            // Request code 201 comes from the login branch of redirectTo, and only a result whose
            // login extra equals 10 triggers a reload.
            if (requestCode == 201) {
                if (data != null && data.getIntExtra("login", 0) == 10) {
                    // App details are built with no address, and each key is copied into
                    // elementsJson, overwriting any same-named key, so the reposted body includes
                    // them. A key that fails to copy is skipped.
                    JSONObject payload = AppDetailsHelper.getInstance().buildPayload(this.activity, (AddressModel) null);
                    Iterator<String> keys = payload.keys();
                    while (keys.hasNext()) {
                        try {
                            String key = keys.next();
                            Object value = payload.get(key);
                            this.elementsJson.put(key, value);
                        } catch (Exception ignored) {
                        }
                    }
                    // The WebView stays hidden behind the progress bar until ResponseObserver or
                    // onPageFinished shows it again, and history is cleared once the reloaded page
                    // finishes.
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.webView.setVisibility(View.GONE);
                    this.clearHistoryOnLoad = true;
                    submitRequest(this.elementsJson);
                }
            } else if (requestCode == 202 && data != null && data.getIntExtra("register", 0) == 10) {
                JSONObject payload = AppDetailsHelper.getInstance().buildPayload(this.activity, (AddressModel) null);
                Iterator<String> keys = payload.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        Object value = payload.get(key);
                        this.elementsJson.put(key, value);
                    } catch (Exception ignored) {
                    }
                }
                this.progressBar.setVisibility(View.VISIBLE);
                this.webView.setVisibility(View.GONE);
                this.clearHistoryOnLoad = true;
                submitRequest(this.elementsJson);
            }
        } catch (Exception e) {
            // Any failure is passed to ErrorReportTask with the app id and key instead of being
            // thrown.
            new ErrorReportTask(this.activity, e, AppDetailsHelper.getInstance().getAppId(), AppDetailsHelper.getInstance().getApiKey(), WebViewFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.webview_container, viewGroup, false);
        // Needed so onCreateOptionsMenu runs and clears the menu.
        setHasOptionsMenu(true);
        // Must run before the arguments are read, because the key listener set below and every
        // later load use webView.
        initWebView();
        this.pageLoaded = false;
        // If the arguments or feature_details are missing, the exception is swallowed, url stays
        // empty, and onResume then loads nothing.
        Bundle arguments = getArguments();
        try {
            this.featureDetails = new JSONObject(arguments.getString("feature_details"));
            JSONObject elements = this.featureDetails.getJSONObject("elements_json");
            this.elementsJson = elements;
            // webview_url takes precedence over url when both are present.
            if (elements.has("webview_url")) {
                this.url = this.elementsJson.getString("webview_url");
            } else if (this.elementsJson.has("url")) {
                this.url = this.elementsJson.getString("url");
            }
            // The back-key listener, screen tracking and full-screen handling are set up only when
            // a url was found.
            if (!TextUtils.isEmpty(this.url)) {
                this.webView.setOnKeyListener(new BackKeyListener(this));
                trackScreen(getString(R.string.tag_analytics_webview));
                // A screen_type of full hides the activity's action bar.
                if (this.elementsJson.has("screen_type") && this.elementsJson.get("screen_type").equals("full")) {
                    hideActionBar();
                }
            }
        } catch (Exception ignored) {
        }
        return this.rootView;
    }

    public class JsBridge extends BaseBridge {
        private Context context;

        // Gives access to the enclosing fragment.
        WebViewFragment getFragment() {
            return WebViewFragment.this;
        }

        @JavascriptInterface
        public void success(String payload) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            // Creates a Handler on the calling thread to run PaymentResultRunnable 1000 ms later,
            // which parses the payload and closes the activity.
            new Handler().postDelayed(new PaymentResultRunnable(this, payload), 1000L);
        }

        @JavascriptInterface
        public void openURLNew(String payload) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            String title = "";
            try {
                JSONObject json = new JSONObject(payload);
                String type = json.has("type") ? json.getString("type") : "";
                String targetUrl = json.has("url") ? json.getString("url") : "";
                if (!TextUtils.isEmpty(targetUrl)) {
                    // c starts at 65535, meaning no match. The hash check narrows the candidate
                    // and equals confirms it, giving 0 for browser, 1 for in_app and 2 for dialog.
                    char c = 65535;
                    int hashCode = type.hashCode();
                    if (hashCode != -1332085432) {
                        if (hashCode != -1184392185) {
                            if (hashCode == 150940456) {
                                if (type.equals("browser")) {
                                    c = 0;
                                }
                            }
                        } else if (type.equals("in_app")) {
                            c = 1;
                        }
                    } else if (type.equals("dialog")) {
                        c = 2;
                    }
                    // Case 0 (the else branch) opens a Custom Tab and case 1 opens a new in-app
                    // screen. Other values take no action here.
                    if (c != 0) {
                        if (c == 1) {
                            // Builds JSON shaped like the feature_details this fragment reads in
                            // onCreateView, with the target as webview_url and the title as
                            // feature_name, and passes it to MainActivityContainer.
                            AppDetailsHelper appDetailsHelper = new AppDetailsHelper();
                            JSONObject featureJson = new JSONObject();
                            try {
                                if (!json.isNull("title")) {
                                    title = json.getString("title");
                                }
                                if (!TextUtils.isEmpty(title)) {
                                    featureJson.put("feature_name", title);
                                } else {
                                    featureJson.put("feature_name", "");
                                }
                                featureJson.put("container_id", "4");
                                featureJson.put("app_details", appDetailsHelper.getAppDetails(WebViewFragment.this.activity));
                                JSONObject elements = new JSONObject();
                                elements.put("webview_url", targetUrl);
                                featureJson.put("elements_json", elements);
                                Intent intent = new Intent(WebViewFragment.this.activity, MainActivityContainer.class);
                                intent.putExtra("feature_details", featureJson.toString());
                                WebViewFragment.this.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Opens the url in a Custom Tab tinted with the session toolbar color,
                        // showing the page title and hiding the url bar on scroll.
                        Uri uri = Uri.parse(targetUrl);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(WebViewFragment.this.sessionHelper.getToolbarColor());
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(WebViewFragment.this.getResources(), R.drawable.open_img));
                        builder.enableUrlBarHiding();
                        builder.build().launchUrl(WebViewFragment.this.activity, uri);
                        WebViewFragment.this.activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void redirectTo(String payload) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                // A missing app_feature_id gives an empty string, which matches no case, so the
                // method returns.
                String featureId = new JSONObject(payload).has("app_feature_id") ? new JSONObject(payload).getString("app_feature_id") : "";
                char c = 65535;
                int hashCode = featureId.hashCode();
                if (hashCode != -2079671019) {
                    if (hashCode != -1116570410) {
                        if (hashCode == 419375311) {
                            if (featureId.equals("registerscreen")) {
                                c = 1;
                            }
                        }
                    } else if (featureId.equals("previousmenu")) {
                        c = 2;
                    }
                } else if (featureId.equals("loginscreen")) {
                    c = 0;
                }
                // 0 is loginscreen, 1 is registerscreen and 2 is previousmenu; any other id
                // returns without action.
                if (c == 0) {
                    // Login starts for a result with code 201, which onActivityResult uses to
                    // merge app details and repost the request.
                    Intent intent = new Intent(WebViewFragment.this.activity, LoginActivity.class);
                    intent.putExtra("is_guest_login", false);
                    intent.putExtra("isFromPlaceOrder", true);
                    intent.putExtra(WebViewFragment.this.getString(R.string.tag_analytics_macro_source_screen), WebViewFragment.this.getString(R.string.tag_source_screen_my_profile));
                    WebViewFragment.this.startActivityForResult(intent, 201);
                    WebViewFragment.this.activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                } else if (c != 1) {
                    if (c != 2) {
                        return;
                    }
                    // previousmenu closes the hosting activity.
                    WebViewFragment.this.activity.finish();
                } else {
                    Intent registerIntent = new Intent(WebViewFragment.this.activity, LoginRegisterActivity.class);
                    // The value is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
                    // LoginRegisterActivity in the task are cleared.
                    registerIntent.setFlags(67108864);
                    WebViewFragment.this.startActivityForResult(registerIntent, 202);
                    WebViewFragment.this.activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        @JavascriptInterface
        public void shareData(String text) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                // Wraps the text in a plain-text SEND intent and shows a chooser titled with the
                // app name.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", text);
                WebViewFragment.this.startActivity(Intent.createChooser(intent, "Sharing via " + WebViewFragment.this.getString(com.codeforvictory.android.superimageview.R.string.app_name)));
            } catch (Exception ignored) {
            }
        }

        public JsBridge(Context context) {
            super(context);
            this.context = context;
        }
    }

    private void hideActionBar() {
        // Does nothing if the host is not a BaseActivity or has no support action bar.
        try {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
    }

    final void callPhone(String phoneUri) {
        // 0 is PackageManager.PERMISSION_GRANTED. Without it the permission is requested with code
        // 1 and the call is retried in onRequestPermissionsResult; with it, ACTION_CALL dials
        // directly.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE") != 0) {
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse(phoneUri)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the CALL_PHONE request (code 1) is handled, and a denied or empty result leaves the
        // call unplaced.
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            callPhone(this.phoneNumber);
        }
    }

    @Override
    public void onResume() {
        String requestMethod;
        super.onResume();
        // Runs the first load once the fragment is visible. pageLoaded stops later resumes, such
        // as returning from login, from loading again.
        if (!TextUtils.isEmpty(this.url) && !this.pageLoaded) {
            this.pageLoaded = true;
            try {
                // request_method defaults to GET, and a value other than GET or POST loads
                // nothing.
                if (this.elementsJson.has("request_method")) {
                    requestMethod = this.elementsJson.getString("request_method");
                } else {
                    requestMethod = "GET";
                }
                this.clearHistoryOnLoad = true;
                if (requestMethod.equals("GET")) {
                    if (!this.url.contains("http")) {
                        this.url = "http://" + this.url;
                    }
                    this.webView.loadUrl(this.url);
                } else if (requestMethod.equals("POST")) {
                    // POST sends the whole elementsJson, which must contain a url key, through
                    // submitRequest.
                    submitRequest(this.elementsJson);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends one screens event for featureName with the platform macro, and any failure goes to
     * ErrorReportTask.
     */
    private void trackScreen(String featureName) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put(getString(R.string.tag_analytics_feature_name), featureName);
            eventJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            this.sessionHelper.trackEvent(hashMap, eventJson);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.appInfo.getApp_id(), "", WebViewFragment.class.getSimpleName()).execute(new String[0]);
        }
    }

    public void submitRequest(JSONObject requestJson) {
        String requestUrl;
        JSONObject body;
        JSONObject headers;
        try {
            // Without a url key the method prints the stack trace and returns, so no request is
            // sent.
            requestUrl = requestJson.getString("url");
            body = new JSONObject();
            // The request JSON is sent nested under json_data.
            body.put("json_data", requestJson);
            headers = new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Every request carries a Version-No header with the fixed value 26.
            headers.put("Version-No", String.valueOf(26));
        } catch (Exception ignored) {
        }
        try {
            // The call runs on a new thread and the reply arrives on the main thread, so
            // ResponseObserver can touch views. The request url also serves as the base URL for
            // HTML replies.
            new ApiRequest(requestUrl, body, headers).getObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new ResponseObserver(this, requestJson, requestUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
