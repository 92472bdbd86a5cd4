/*
 * Opens app features as fragments stacked in one container. Each fragment is built from a feature
 * JSON by the app-details helper and gets that JSON and the app details as arguments.
 * showFeatureFragment is the only way onto the stack: it removes earlier entries with the same
 * feature name, hides the previous top, adds and pushes the new fragment, and sets the toolbar
 * title. onBackPressed pops entries in reverse. Features arrive through the launching intent, by
 * id from fragments, and as checkout page events. Failures become error reports instead of
 * exceptions.
 */
package com.normevo.store545;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.ActivityHost;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;
import com.normevo.store545.listeners.CheckoutFragment;
import com.normevo.store545.listeners.GiftCardFragment;
import com.normevo.store545.listeners.PaymentFragment;
import com.normevo.store545.listeners.PaymentOptionsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Stack;

import plobalapps.android.baselib.BaseActivity;
import plobalapps.android.baselib.interfaces.ActivityCallback;
import plobalapps.android.baselib.interfaces.UiEventListener;
import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.core.SessionHelper;

/**
 * Hosts feature fragments on AppConfig.fragmentStack. That static stack is this screen's own
 * stack while the screen is in front (set again on resume), so a screen opened over another
 * leaves the other's fragments alone; onDestroy clears this screen's stack.
 */
public class MainMenuContainerActivity extends BaseActivity implements ActivityCallback, ActivityHost, UiEventListener {
    /**
     * Builds feature fragments and the app details JSON; it is set in onCreate, so
     * showFeatureFragment depends on onCreate having run.
     */
    private AppDetailsHelper appDetails;
    /**
     * Sent with every error report; they keep their initial values until onCreate loads them.
     */
    private String appToken = "";
    private String appSecret = "";
    /**
     * app_feature_id of the feature last opened or revealed by back.
     */
    private String appFeatureId = "";
    /**
     * This screen's stack; AppConfig.fragmentStack points at it, and every stack step here goes
     * through that global.
     */
    private final Stack<Fragment> fragmentStack = new Stack<>();

    /**
     * Assigned in showFeatureFragment; onBackPressed uses it only with two or more entries, which
     * only that method pushes.
     */
    protected FragmentManager fragmentManager;

    /**
     * featureJson must carry feature_name, which is both the stack key and the fragment tag. The
     * fragment's arguments get "app_details" and "feature_details", the whole featureJson as text.
     * A null fragment is only logged.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void showFeatureFragment(Fragment fragment, JSONObject featureJson) {
        try {
            if (fragment != null) {
                // A missing feature_name throws here, before anything is added, and the catch
                // below reports it.
                String featureName = featureJson.getString("feature_name");
                FeatureTracker.setCurrentFeature(featureName);
                Bundle bundle = new Bundle();
                bundle.putString("app_details", appDetails.getAppDetails(this)
                        .toString());
                bundle.putString("feature_details", featureJson.toString());

                fragmentManager = this.getSupportFragmentManager();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Example: with stack [A, B, A], opening another A removes both earlier A entries
                // and leaves [B]; B is then hidden under the new A.
                if (AppConfig.fragmentStack.size() > 0) {
                    for (int i = 0; i < AppConfig.fragmentStack.size(); i++) {
                        Bundle args = AppConfig.fragmentStack.get(i)
                                .getArguments();
                        JSONObject js = new JSONObject(args.getString("feature_details"));
                        // Check whether the fragment is already present in the stack
                        if (featureName.equalsIgnoreCase(js.getString("feature_name"))) {
                            // Remove the stacked duplicate, so a feature is not open twice; i-- so
                            // the entry that moves into index i is checked too.
                            fragmentTransaction.remove(AppConfig.fragmentStack.remove(i--));
                        }
                    }
                    // The removals can empty the stack, so only a remaining top is paused and
                    // hidden; onPause is called directly on the fragment as well as hiding it.
                    if (!AppConfig.fragmentStack.isEmpty()) {
                        AppConfig.fragmentStack.lastElement()
                                .onPause();
                        fragmentTransaction.hide(AppConfig.fragmentStack.lastElement());
                    }
                }

                fragmentTransaction.add(R.id.container, fragment, featureName);
                // Pushed before commit, which only schedules the transaction, so the fragment is
                // on the stack before it is attached.
                AppConfig.fragmentStack.push(fragment);
                fragmentTransaction.commit();
                // An empty name falls back to a single space rather than an empty title. A one-page
                // checkout page's feature_name is its stack key; its "title" is shown.
                String title = featureJson.optString("title", featureJson.getString("feature_name"));
                if (!TextUtils.isEmpty(title)) {
                    this.setActionBarTitle(title);
                } else {
                    this.setActionBarTitle(" ");
                }
            } else {
                AppLogger.log("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            AppLogger.log("", e.getLocalizedMessage());
            new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
        }
    }


    /**
     * Back pops one feature at a time; with fewer than two entries the default back handling runs
     * instead.
     */
    @Override
    public void onBackPressed() {

        if (AppConfig.fragmentStack.size() < 2) {
            super.onBackPressed();
        } else {
            try{
                Bundle currentData = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                JSONObject featureJson = new JSONObject(currentData.getString("feature_details"));
                String featureId = featureJson.getString("feature_id");

                // A gallery feature on top also takes the default back handling instead of a pop.
                if(featureId.equals(this.getResources().getString(R.string
                        .config_gallery))){
                    super.onBackPressed();
                }else {
                    // Pops the top, resumes and shows the one below, then takes its title (falling
                    // back to feature_name) and app_feature_id; e.g. [Home, Cart] becomes [Home]
                    // with Home's title.
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    AppConfig.fragmentStack.lastElement().onPause();
                    fragmentTransaction.remove(AppConfig.fragmentStack.pop());

                    AppConfig.fragmentStack.lastElement().onResume();
                    Fragment topFragment = AppConfig.fragmentStack.lastElement();
                    fragmentTransaction.show(topFragment);
                    fragmentTransaction.commit();

                    Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                    JSONObject js = new JSONObject(args.getString("feature_details"));
                    String title = js.optString("title", js.getString("feature_name"));
                    appFeatureId = js.getString("app_feature_id");
                    setActionBarTitle(title);
                }

            }catch (Exception e){
                new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
            }

        }

    }

    /**
     * No action on this callback.
     */
    @Override
    public void onCallback() {

    }

    /** A fragment opens another feature of the app (by its app feature id) here, on top of itself. */
    @Override
    public void openFeature(String appFeatureId, String source) {
        try {
            String json = AppDetailsHelper.getInstance().getFeatureJson(appFeatureId);
            // A feature the helper does not know gives an empty JSON and opens nothing.
            if (!TextUtils.isEmpty(json)) {
                openFeature(new JSONObject(json));
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void navigate(String featureId, String action) {
        AnalyticsTracker.log("MainMenuContainer-" + action);
        JSONArray features = SessionHelper.getInstance(this).getFeatures();
        // Every session feature whose feature_id matches is opened; the action string is only
        // logged.
        for (int i = 0; i < features.length(); i++) {
            if (featureId.equals(features.optJSONObject(i).optString("feature_id"))) {
                openFeature(features.optJSONObject(i));
            }
        }
    }

    /**
     * The one-page checkout's pages: each page event shows the page it names, with the event's bundle
     * as its arguments, on top of the page before (back steps to it).
     */
    @Override
    public void onBundleEvent(String event, Bundle data) {
        AnalyticsTracker.log("MainMenuContainer-" + event);
        Fragment page = null;
        // Each checkout event maps to one page, and the two address events share the checkout
        // page; any other event returns at the null check without showing anything.
        if ("checkout_shipping_page".equals(event) || "address_shipping_page_update_address".equals(event)) {
            page = new CheckoutFragment();
        } else if ("address_shipping_page_update_shipping".equals(event)) {
            page = new GiftCardFragment();
        } else if ("checkout_payment_option_page".equals(event)) {
            page = new PaymentOptionsFragment();
        } else if ("checkout_complete_page".equals(event)) {
            page = new PaymentFragment();
        }
        if (page == null) {
            return;
        }
        try {
            // feature_name is the checkout title plus the event, so each page has its own stack
            // key and reopening a page replaces its earlier copy, while every page shows just the
            // checkout title.
            showFeatureFragment(page, new JSONObject().put("feature_name", getString(R.string.title_checkout) + " " + event)
                    .put("feature_id", event).put("app_feature_id", event).put("title", getString(R.string.title_checkout)));
            // The bundle is merged after the arguments are set but before the scheduled commit
            // attaches the page, so the page is created with the merged values.
            if (data != null) {
                Bundle arguments = page.getArguments();
                String details = arguments.getString("feature_details");
                arguments.putAll(data);
                // putAll overwrites feature_details if the bundle has that key; putting it back
                // keeps the JSON the page was shown with.
                arguments.putString("feature_details", details);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
        }
    }

    /** The shown fragment has logged the customer out and shows it; nothing else here depends on the login. */
    @Override
    public void onLogoutResponse() {
        AnalyticsTracker.log("MainMenuContainer-logout");
    }

    @Override
    public void onCategoryTitle(String title, String parentTitle) {
        // An empty category title falls back to the parent's title.
        setActionBarTitle(TextUtils.isEmpty(title) ? parentTitle : title);
    }

    /**
     * Events of the address sheets shown over a feature (the profile's address book): the sheets
     * have saved or removed the address at the store already, and the feature page shows no address;
     * a billing address chosen for the card sheet goes to the payment options page that opened it.
     */
    @Override
    public void onEvent(String event, Object data) {
        AnalyticsTracker.log("MainMenuContainer-" + event);
    }

    @Override
    public void onAddressAction(String event, AddressModel address) {
        // Logged like any event first, then a billing address may go on to the payment options
        // page.
        onEvent(event, address);
        deliverBillingAddress(getSupportFragmentManager(), event, address);
    }

    /** A billing address chosen for the card sheet goes to the payment options page that opened it. */
    static void deliverBillingAddress(FragmentManager fragments, String event, AddressModel address) {
        for (Fragment fragment : fragments.getFragments()) {
            // Every PaymentOptionsFragment the manager holds gets the address, for this one event
            // only; other events pass through the loop with no effect.
            if (fragment instanceof PaymentOptionsFragment && "credit_card_page_update_billing_address".equals(event)) {
                ((PaymentOptionsFragment) fragment).deliverAddress(address);
            }
        }
    }

    @Override
    public void onProfileEvent(String event, Object data) {
        // Profile events are only logged, the same as in onEvent.
        onEvent(event, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must point at this screen's stack before openFeature below pushes anything.
        AppConfig.fragmentStack = fragmentStack;
        this.setContentView(2131558739);
        initToolbar();
        this.toolbar.setNavigationIcon(R.drawable.navigation_back);
        this.toolbar.setNavigationOnClickListener(new BackButtonClickListener(this));

        try {
            // Token and secret are loaded before the intent's feature opens, so a report from that
            // step carries them.
            appDetails = AppDetailsHelper.getInstance();
            Intent intent = this.getIntent();
            appToken = appDetails.getAppToken();
            appSecret = appDetails.getAppSecret();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                String json = bundle.getString("feature_details");
                JSONObject jo = new JSONObject(json);
                openFeature(jo);
                // The other extras (a checkout page's guest_email) are the feature fragment's arguments too.
                if (!AppConfig.fragmentStack.isEmpty()) {
                    Bundle arguments = AppConfig.fragmentStack.lastElement().getArguments();
                    String details = arguments.getString("feature_details");
                    arguments.putAll(bundle);
                    // Restoring keeps what showFeatureFragment stored; for a gallery that is the
                    // first entry with the gallery's fields added, not the raw intent JSON.
                    arguments.putString("feature_details", details);
                }
            }
            initViews();

        } catch (Exception e) {
            new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.fragmentStack = fragmentStack;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear feature stack when this activity is destroyed.
        fragmentStack.clear();
    }

    /**
     * getSupportActionBar() returns null until an action bar is set up, so titles can only be set
     * after the toolbar is in place.
     */
    public void setActionBarTitle(String title) {

        this.getSupportActionBar().setTitle(title);
    }


    /**
     * Needs feature_id and app_feature_id. The gallery feature is unwrapped into its first gallery
     * entry, and any other feature goes to the helper as it is. A null fragment from the helper
     * opens nothing.
     */
    public void openFeature(JSONObject feature) {

        try {
            String featureId = feature.getString("feature_id");

            appFeatureId = feature.getString("app_feature_id");

            if (featureId.equals(this.getResources().getString(R.string.config_gallery))) {
                JSONObject feature_comm_json = feature.getJSONObject("communication_details_json");
                JSONObject feature_elements = feature.getJSONObject("elements_json");
                JSONArray gallery = feature_elements.getJSONArray("gallery");
                if (gallery.length() > 0) {
                    // Only index 0 opens. The entry takes the parent's feature_id, app_feature_id,
                    // layout_id, communication details and call_widget (if present), and its own
                    // name becomes its feature_name, so an empty gallery opens nothing.
                    for (int j = 0; j < 1; j++) {
                        JSONObject child = gallery.getJSONObject(j);
                        child.put("feature_id", featureId);
                        child.put("app_feature_id", appFeatureId);
                        child.put("layout_id", feature.getString("layout_id"));
                        child.put("communication_details_json",feature_comm_json);

                        if(feature_elements.has("call_widget")) {
                            child.put("call_widget",feature_elements.getJSONObject("call_widget"));
                        }
                        child.put("feature_name", child.getString("name"));
                        Fragment fragment = appDetails.createFragment(this, child);
                        if (fragment != null) {
                            this.showFeatureFragment(fragment, child);
                        }
                    }
                }
            } else {
                Fragment fragment = appDetails.createFragment(this, feature);
                if (fragment != null) {
                    this.showFeatureFragment(fragment, feature);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appToken, appSecret, MainMenuContainerActivity.class.getSimpleName()).execute();
        }
    }
}
