/*
 * Bottom sheet that renders an HTML string in a WebView against a base URL, both read from the
 * fragment arguments. It exposes a JavaScript bridge named AndroidBridge to that page.
 * onCreateView inflates the layout, caches the activity and session manager, and runs setupWebView
 * before any content loads. The bridge's openURLNew reads JSON from the page and, by its type,
 * opens a Custom Tab, posts a ToastRunnable, or starts MainActivityContainer. showUrlDialog loads
 * a URL in a second, centred WebView dialog with the same bridge.
 */
package com.normevo.store545.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.normevo.store545.R;
import com.normevo.store545.activities.MainActivityContainer;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.analytics.BaseBridge;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.core.SessionManager;

public class WebViewBottomSheet extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView, and setupWebView finds its views here, so the inflation has to
     * come first.
     */
    private View rootView;
    protected SessionManager sessionManager;
    /**
     * Cached host activity, which the bridge uses to launch intents and reach the UI thread.
     */
    private FragmentActivity activity;

    WebView webView;
    ProgressBar progressBar;

    /**
     * Each stays null when its argument key is missing, and both go straight to
     * loadDataWithBaseURL.
     */
    private String url;
    private String response;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_view_bottom_sheet_dialog, container, false);
        activity = this.getActivity();
        sessionManager = SessionManager.getInstance(activity);
        // The exit animation and show listener are attached to the dialog hosting this sheet
        // before the web view is built.
        getDialog().getWindow()
                .setWindowAnimations(R.style.DialogSlideAnimationExit);
        getDialog().setOnShowListener(new DialogShowListener(this));
        // Runs before loading, so JavaScript, the bridge and the page client already apply to the
        // first load.
        setupWebView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("url")) {
                url = arguments.getString("url");
            }
            if (arguments.containsKey("response")) {
                response = arguments.getString("response");
            }
            // Content loads only when arguments exist. The HTML is passed with a UTF-8 HTML MIME
            // type and no history URL.
            webView.loadDataWithBaseURL(url, response, "text/html; charset=UTF-8", null, null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void setupWebView() {
        webView = rootView.findViewById(R.id.webViewDialog);
        progressBar = rootView.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(true);//displays default controls according to device
        }
        // Remote debugging of web contents follows the app's debuggable flag.
        webView.setWebContentsDebuggingEnabled(isDebuggableApp(webView));
        JsBridge webInterface = new JsBridge(activity);
        // Page scripts call the JsBridge methods through the name AndroidBridge.
        webView.addJavascriptInterface(webInterface, "AndroidBridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are accepted on API 21 and later, where this call exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new WebPageClient(this));
    }

    private static boolean isDebuggableApp(WebView view) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags reached through the view's
        // context.
        return (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Opens a separate, cancelable dialog whose WebView loads url directly. Its default
     * WebViewClient keeps link navigation inside the view, and the spinner is hidden from the
     * start.
     */
    final void showUrlDialog(String url) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_reward_history);
            dialog.setCancelable(true);
            WebView webView = dialog.findViewById(R.id.webViewDialog);
            ProgressBar progressBar1 = dialog.findViewById(R.id.progressBar);
            progressBar1.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);

            // Copying the current window attributes before changing them keeps the other settings.
            // The dialog spans the full width, wraps its height and sits centred.
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // JavaScript and the bridge are set up after loadUrl has been called but before the
            // dialog is shown.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebContentsDebuggingEnabled(isDebuggableApp(webView));
            JsBridge webAppInterface = new JsBridge(getActivity());
            webView.addJavascriptInterface(webAppInterface, "AndroidBridge");
            dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is printed, and the dialog is not shown.
            e.printStackTrace();
        }
    }


    public class JsBridge extends BaseBridge {

        private Context context;
        /**
         * Refers to the same object as WebViewBottomSheet.this.
         */
        final WebViewBottomSheet owner = WebViewBottomSheet.this;

        public JsBridge(Context context) {
            super(context);
            this.context = context;
        }

        @JavascriptInterface
        public void openURLNew(String anObject) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
            try {
                JSONObject jsonObject = new JSONObject(anObject);
                // Missing keys default to empty strings, so an absent type matches no case.
                String type = jsonObject.has("type") ? jsonObject.getString("type") : "";
                String value = jsonObject.has("url") ? jsonObject.getString("url") : "";
                if (!TextUtils.isEmpty(value)) {
                    switch (type) {
                        case "browser":
                            final Uri url = Uri.parse(value);
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            // The Custom Tab toolbar takes the session's toolbar colour and a
                            // back-arrow close icon, and fade animations replace the default
                            // transition.
                            builder.setToolbarColor(sessionManager.getToolbarColor());
                            builder.setShowTitle(true);
                            Bitmap backArrow = BitmapFactory.decodeResource(WebViewBottomSheet.this.getResources(),
                                    R.drawable.arrow_back);
                            builder.setCloseButtonIcon(backArrow);
                            builder.enableUrlBarHiding();
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.launchUrl(activity, url);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "dialog":
                            // This method runs off the main thread, so the ToastRunnable, which
                            // receives the url value, is posted to the UI thread.
                            activity.runOnUiThread(new ToastRunnable(this, value));
                            break;
                        case "in_app":
                            AppDetailsHelper appDetailsHelper = new AppDetailsHelper();
                            JSONObject app_details = appDetailsHelper.getAppDetails(activity);
                            JSONObject feature_details = new JSONObject();
                            try {
                                // isNull is true for both a missing key and a JSON null, so either
                                // case gives an empty feature_name.
                                String title = (!jsonObject.isNull("title")) ? jsonObject.getString("title")
                                        : "";
                                if (!TextUtils.isEmpty(title)) {
                                    feature_details.put("feature_name", title);
                                } else {
                                    feature_details.put("feature_name", "");
                                }
                                // The feature description is sent as a string extra. It holds
                                // container id 4, the app details, and an elements_json object
                                // whose webview_url is the requested address.
                                feature_details.put("container_id", "4");
                                feature_details.put("app_details", app_details);
                                JSONObject element = new JSONObject();
                                element.put("webview_url", value);
                                feature_details.put("elements_json", element);
                                final Intent intent = new Intent(activity, MainActivityContainer.class);
                                intent.putExtra("feature_details", feature_details.toString());
                                WebViewBottomSheet.this.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
