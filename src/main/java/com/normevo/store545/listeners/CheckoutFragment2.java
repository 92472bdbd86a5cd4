/*
 * Builds the More page from a server configuration. loadConfig requests the "more" configuration
 * and applyConfig fills the feature tiles, the about row, the pages and policies (through the
 * subclass's showPages), the contact and rate rows, and the currency and language pickers. A
 * failed load shows an error view, which retry hides before asking again. Replies to requestData
 * come back to ReplyHandler on the main thread, and a language pick stores the language in
 * AppConfig.appInfo and loads the configuration again.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.MainMenuContainerActivity;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.model.AppInfo;
import plobalapps.android.baselib.model.LanguageModel;
import plobalapps.android.baselib.utils.AppConfig;

/**
 * The More page's content, from the "more" configuration ({features: [app feature id], about,
 * pages, policies, contact_us, rate_us, currencies, languages}): feature tiles, the about, info and
 * policy pages, Contact Us, rate us, the currency (request 60) and language choices, and logout.
 * MainFragment shows it.
 */
public abstract class CheckoutFragment2 extends BaseFragment {
    static final String TAG = "MorPg-";
    SessionHelper appManager;
    ProgressDialog progressDialog;
    boolean useAnimatedBanner;
    /**
     * isLoggedIn is set by showLogin and follows the label on the last row.
     */
    boolean isLoggedIn, isGuestLoggedIn;
    /**
     * Both lists are refilled on every applyConfig, and the picker dialogs list them in the same
     * order.
     */
    final ArrayList<AppInfo.Currency> currencyList = new ArrayList<>();
    final ArrayList<LanguageModel> languages = new ArrayList<>();
    TextView languageText, currencyText;
    View contentView, errorView;
    ViewGroup menuLayout, pagesLayout, policiesLayout;
    private Messenger replyMessenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = sessionHelper;
        // True only for a preview app; a missing appInfo counts as false.
        useAnimatedBanner = AppConfig.appInfo != null && AppConfig.appInfo.is_preview_app();
        // This messenger wraps ReplyHandler and goes with every requestData call as the address
        // for replies.
        replyMessenger = new Messenger(new ReplyHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        progressDialog = new ProgressDialog(activity);
        // The dialog cannot be dismissed by the user; ReplyHandler is what closes it when a reply
        // arrives.
        progressDialog.setCancelable(false);
        contentView = view.findViewById(R.id.more_content);
        errorView = view.findViewById(R.id.more_error_layout);
        view.findViewById(R.id.more_retry_button).setOnClickListener(new RetryClickListener4(this));
        menuLayout = view.findViewById(R.id.more_tiles);
        pagesLayout = view.findViewById(R.id.more_pages);
        policiesLayout = view.findViewById(R.id.more_policies);
        languageText = view.findViewById(R.id.more_language_value);
        currencyText = view.findViewById(R.id.more_currency_value);
        view.findViewById(R.id.more_contact_us).setOnClickListener(new ContactUsClickListener(this));
        view.findViewById(R.id.more_rate_us).setOnClickListener(new RateUsClickListener(this));
        // The codes are read when the row is tapped, so they reflect the last applied
        // configuration; the -1 index opens the dialog with nothing checked.
        view.findViewById(R.id.more_currency).setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setSingleChoiceItems(currencyCodes(), -1, new CurrencyChoiceListener(this)).show());
        view.findViewById(R.id.more_language).setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setSingleChoiceItems(languageNames(), -1, new LanguageSelectListener(this)).show());
        view.findViewById(R.id.more_logout).setOnClickListener(new LogoutClickListener4(this));
        // The label comes from the local login state before the configuration arrives.
        showLogin(view, Utility.getInstance(activity).IsUserLoggedIn());
        loadConfig();
        return view;
    }

    /** The last row logs the customer out, or offers the login when nobody is logged in. */
    private void showLogin(View view, boolean loggedIn) {
        isLoggedIn = loggedIn;
        ((TextView) view.findViewById(R.id.more_logout)).setText(loggedIn ? R.string.more_logout : R.string.more_login);
    }

    /** Asks the server for the "more" configuration; ConfigSubscriber5 applies it. */
    @SuppressLint("CheckResult")
    void loadConfig() {
        // doOnError shows the error view before the error reaches ConfigSubscriber5, and showError
        // itself does nothing once the fragment is detached.
        new GetConfigHandler(activity, "more", appDetailsHelper.getAppDetails(activity)).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> showError())
                .subscribeWith(new ConfigSubscriber5(this));
    }

    private void showError() {
        if (isAdded()) {
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The content view stays hidden after retry until applyConfig shows it again on success.
     */
    void retry() {
        errorView.setVisibility(View.GONE);
        loadConfig();
    }

    void applyConfig(JSONObject config) throws Exception {
        // A reply that arrives after detach is dropped, because getView() would be null below.
        if (!isAdded()) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        renderTiles(config.optJSONArray("features"));
        JSONObject about = config.optJSONObject("about");
        TextView aboutView = getView().findViewById(R.id.more_about);
        aboutView.setVisibility(about == null ? View.GONE : View.VISIBLE);
        if (about != null) {
            aboutView.setText(about.optString("title"));
            aboutView.setOnClickListener(new InfoClickListener(this, about));
        }
        showPages(config.optJSONArray("pages"), config.optJSONArray("policies"));
        getView().findViewById(R.id.more_contact_us).setVisibility(config.optBoolean("contact_us") ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.more_rate_us).setVisibility(config.optBoolean("rate_us") ? View.VISIBLE : View.GONE);
        // Clearing first keeps a reload (retry or language change) from duplicating entries.
        currencyList.clear();
        JSONArray currencies = config.optJSONArray("currencies");
        for (int i = 0; currencies != null && i < currencies.length(); i++) {
            currencyList.add(new AppInfo.Currency(currencies.getJSONObject(i).getString("code"), 0));
        }
        AppInfo.Currency selected = AppConfig.appInfo == null ? null : AppConfig.appInfo.getSelectedCurrency();
        // With no selected currency, or no appInfo, the label falls back to the configuration's
        // shop_currency.
        currencyText.setText(selected == null ? config.optString("shop_currency") : selected.getCode());
        // The currency row is hidden when the configuration lists no currencies.
        getView().findViewById(R.id.more_currency).setVisibility(currencyList.isEmpty() ? View.GONE : View.VISIBLE);
        languages.clear();
        JSONArray languageList = config.optJSONArray("languages");
        for (int i = 0; languageList != null && i < languageList.length(); i++) {
            languages.add(new Gson().fromJson(languageList.getJSONObject(i).toString(), LanguageModel.class));
        }
        // When no language is chosen yet, the first listed language becomes the selected one, so
        // the label below is not empty.
        if (AppConfig.appInfo != null && AppConfig.appInfo.getSelectedLanguage() == null && !languages.isEmpty()) {
            AppConfig.appInfo.setSelectedLanguage(languages.get(0));
        }
        languageText.setText(AppConfig.appInfo == null || AppConfig.appInfo.getSelectedLanguage() == null
                ? "" : AppConfig.appInfo.getSelectedLanguage().getName());
        getView().findViewById(R.id.more_language).setVisibility(languages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The info pages and policies; MainFragment keeps them and offers newer ones. */
    abstract void showPages(JSONArray pages, JSONArray policies) throws Exception;

    /** A tile per feature the configuration names (by app feature id), tagged with its feature_id. */
    private void renderTiles(JSONArray featureIds) throws Exception {
        menuLayout.removeAllViews();
        // The tile order follows featureIds, not the app's feature list; ids with no matching
        // feature produce no tile, and an id matched by several features produces one tile for
        // each.
        JSONArray features = sessionHelper.getFeatures();
        for (int i = 0; featureIds != null && i < featureIds.length(); i++) {
            for (int j = 0; j < features.length(); j++) {
                JSONObject feature = features.getJSONObject(j);
                if (feature.optString("app_feature_id").equals(featureIds.getString(i))) {
                    View tile = LayoutInflater.from(activity).inflate(R.layout.more_tile, menuLayout, false);
                    ((TextView) tile.findViewById(R.id.title)).setText(feature.optString("feature_name"));
                    tile.setTag(feature.optString("feature_id"));
                    tile.setOnClickListener(new FeatureClickListener(this, feature.optString("app_feature_id"),
                            feature.optString("feature_id"), feature, feature.optString("feature_name")));
                    menuLayout.addView(tile);
                }
            }
        }
    }

    /** Rows of pages (caller_info) or policies (caller_more), each opening its page. */
    void addPageRows(ViewGroup layout, JSONArray pages, String caller) throws Exception {
        layout.removeAllViews();
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject page = pages.getJSONObject(i);
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.more_row, layout, false);
            row.setText(page.optString("title"));
            // Only rows whose link_type equals the external_webview string get this tag, so every
            // other row keeps a null tag.
            if (getString(R.string.external_webview).equals(page.optString("link_type"))) {
                row.setTag(getString(R.string.customtabview));
            }
            row.setOnClickListener(new InfoViewClickListener(this, page, caller, row));
            layout.addView(row);
        }
    }

    /** Opens a feature of the app on its own screen. */
    @Override
    public void openFeaturePage(JSONObject feature, String containerType, String featureId) {
        // Only the feature JSON travels, as the feature_details string extra, to the container
        // activity.
        Intent intent = new Intent(activity, MainMenuContainerActivity.class);
        intent.putExtra("feature_details", feature.toString());
        startActivity(intent);
    }

    @Override
    void trackEvent(String featureId, String label) {
        AnalyticsTracker.log(TAG + featureId + "-" + label);
    }

    void sendFeatureAnalytics(String name) {
        AnalyticsTracker.log(TAG + "feature-" + name);
    }

    void trackTitle(String title) {
        AnalyticsTracker.log(TAG + "title-" + title);
    }

    void trackContactUsClick(String name) {
        AnalyticsTracker.log(TAG + name);
    }

    void markRateUsShown() {
        putBooleanPref("rate_us_shown", true);
    }

    /** The picked language becomes the app's; the page's configuration is read again. */
    void applyLanguage(String countryCode) {
        for (LanguageModel language : languages) {
            // If several languages share the country code, the last match stays selected; with no
            // match the selection is unchanged.
            if (language.getCountry_code().equals(countryCode) && AppConfig.appInfo != null) {
                AppConfig.appInfo.setSelectedLanguage(language);
            }
        }
        // The configuration is loaded again even when nothing matched.
        loadConfig();
    }

    void logout() {
        LogoutDialogHolder holder = new LogoutDialogHolder();
        // The holder exists before the dialog so that the cancel listener can reach the dialog
        // once show() has returned; OK goes to MainDialogClickListener.
        holder.logoutDialog = new AlertDialog.Builder(activity).setMessage(getString(R.string.dialog_logout_message))
                .setPositiveButton(getString(R.string.Ok), new MainDialogClickListener(this))
                .setNegativeButton(getString(R.string.cancel_btn), new LogoutClickListener2(holder)).show();
    }

    void guestLogout() {
        // Guests get the same confirmation dialog as logged-in customers.
        logout();
    }

    void requestData(int requestCode, Bundle data) {
        sendRequest(requestCode, data, replyMessenger);
    }

    private String[] currencyCodes() {
        // Array index i matches list index i, so the index picked in the dialog points into
        // currencyList.
        String[] codes = new String[currencyList.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = currencyList.get(i).getCode();
        }
        return codes;
    }

    private String[] languageNames() {
        // Array index i matches list index i, so the index picked in the dialog points into
        // languages.
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).getName();
        }
        return names;
    }

    /** Replies of 60 (the currency now selected) and 23 (logged out: the logout row goes). */
    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        ReplyHandler() {
            // Binding to the main looper lets handleMessage touch views directly.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // The progress dialog is closed before the isAdded check, so it is dismissed even when
            // the fragment has gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            Bundle data = message.getData();
            try {
                // On success the label is read from the selected currency in AppConfig.appInfo,
                // not from the reply; on failure the reply's message is shown, and
                // unexpected_error is used when it has none.
                if (message.what == AppDetailsHelper.CURRENCY) {
                    if (data.getBoolean("REQUEST_STATUS")) {
                        currencyText.setText(AppConfig.appInfo.getSelectedCurrency().getCode());
                    } else {
                        showToast(data.getString(getString(R.string.message), getString(R.string.unexpected_error)));
                    }
                } else if (message.what == AppDetailsHelper.LOGOUT) {
                    // Logging out turns the last row into the login entry and clears isLoggedIn.
                    showLogin(getView(), false);
                }
            } catch (Exception e) {
                // Exceptions here are reported with the app id and an empty key, and the page is
                // left as it was.
                new ErrorReportTask(activity, e, appDetailsHelper.getAppId(), "", TAG).execute();
            }
        }
    }
}
