/*
 * Routes a tapped push notification to the right screen. onCreate reads the intent extras (the
 * payload JSON, target_url, extra_details and live_streaming_redirect), reports the click, parses
 * the payload into the string fields and records the newest notification time in preferences. It
 * then makes sure user info, app config and features are loaded, and picks a target.
 * AnimatedBannerHolder is used when the launcher class marks a preview build, SplashActivity when
 * the login feature demands it, and otherwise the menu activity mapped from the app's menu type.
 * Every path ends by calling finish or finishAffinity.
 */
package com.normevo.store545.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.normevo.store545.MainMenuTypeThree;
import com.normevo.store545.analytics.AppDetailsHelper;

import ecommerce.plobalapps.shopify.common.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.PreferenceHelper;
import plobalapps.android.baselib.model.UserBasicInfo;

public class HandleNotificationActivity extends plobalapps.android.baselib.BaseAppActivity {

    /**
     * Payload fields default to the empty string, so the TextUtils.isEmpty checks below treat a
     * missing key, or a payload that failed to parse, as absent.
     */
    String appFeatureId = "";
    String title = "";
    String message = "";
    String triggerId = "";
    String featureId = "";

    /**
     * Maps the menu type string from AppConfig.appInfo to a fully qualified menu activity name.
     * populateActivityMap fills it before onCreate reads it.
     */
    private Map<String, String> featureActivityMap = new HashMap<>();

    /**
     * Types 1 to 7 each get their own class, and type 9 reuses MainMenuTypeThree. Any other type,
     * such as 8, has no entry: the lookup in onCreate yields null, Class.forName throws, and the
     * outer catch finishes the activity.
     */
    public void populateActivityMap() {
        featureActivityMap.put("1", "com.normevo.store545.MainMenuTypeOne");
        featureActivityMap.put("2", "com.normevo.store545.MainMenuTypeTwo");
        featureActivityMap.put("3", "com.normevo.store545.MainMenuTypeThree");
        featureActivityMap.put("4", "com.normevo.store545.MainMenuTypeFour");
        featureActivityMap.put("5", "com.normevo.store545.MainMenuTypeFive");
        featureActivityMap.put("6", "com.normevo.store545.MainMenuTypeSix");
        featureActivityMap.put("7", "com.normevo.store545.MainMenuTypeSeven");
        featureActivityMap.put("9", "com.normevo.store545.MainMenuTypeThree");

    }

    @Override
    public void onBackPressed() {
        // Clears the static running flag of MainMenuTypeThree before the default back handling
        // runs.
        MainMenuTypeThree.isRunning = false;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean liveStreamingRedirect = false;
        Intent intent = getIntent();
        // When the json extra is missing, building the JSONObject below throws. The catch handles
        // it, and routing continues with the empty field defaults.
        String json = intent.getStringExtra("json");
        String deeplink = "";
        // deeplink changes only when the extra is present, and it is forwarded as target_url to
        // whichever screen is opened.
        if (intent.hasExtra("target_url")) {
            deeplink = intent.getStringExtra("target_url");
        }

        if (intent.hasExtra("extra_details")) {
            // The extra_details bundle is handed to ApiManager as the notification-click event
            // before any routing happens.
            Bundle extraDetails = intent.getBundleExtra("extra_details");
            plobalapps.android.baselib.core.ApiManager apiManager = plobalapps.android.baselib.core.ApiManager.getInstance(HandleNotificationActivity.this);
            apiManager.pushNotificationClickedEvent(extraDetails);
        }

        if (intent.hasExtra("live_streaming_redirect")) {
            // Defaults to false when the extra is absent. Every target screen receives this value
            // unchanged.
            liveStreamingRedirect = intent.getBooleanExtra("live_streaming_redirect", false);
        }

        try {
            JSONObject appFeatureObject = new JSONObject(json);
            if (appFeatureObject.has("app_feature_id")) {
                appFeatureId = appFeatureObject.getString("app_feature_id");
            }
            if (appFeatureObject.has("message")) {
                message = appFeatureObject.getString("message");
            }
            if (appFeatureObject.has("trigger_id")) {
                triggerId = appFeatureObject.getString("trigger_id");
            }
            if (appFeatureObject.has("title")) {
                title = appFeatureObject.getString("title");
            }
            if (appFeatureObject.has("feature_id")) {
                featureId = appFeatureObject.getString("feature_id");
            }
            // The key contains a space. Its value goes into the static AppConfig.campaignId for
            // later readers.
            if (appFeatureObject.has("Campaign id")) {
                plobalapps.android.baselib.utils.AppConfig.campaignId = appFeatureObject.getString("Campaign id");

            }
            // Keeps only the newest received time, with -1 marking that nothing is stored yet.
            // With 1000 stored, an incoming 900 leaves 1000 and an incoming 1200 replaces it.
            if (appFeatureObject.has("notification_received_time")) {
                long notificationReceivedTime = appFeatureObject.getLong("notification_received_time");
                PreferenceHelper prefsHelper = PreferenceHelper.getInstance();
                long lastVisitedNotification = prefsHelper.getLong(this, getPackageName(), "last_visited_notification_id", (long) -1);
                if (lastVisitedNotification != -1) {
                    if (notificationReceivedTime > lastVisitedNotification) {
                        prefsHelper.putLong(this, getPackageName(), "last_visited_notification_id", notificationReceivedTime);
                    }
                } else {
                    prefsHelper.putLong(this, getPackageName(), "last_visited_notification_id", notificationReceivedTime);
                }
            }
        } catch (Exception e) {
            // A parse failure is passed to ErrorReportTask and does not stop routing. Fields
            // parsed before the failure keep their values.
            ErrorReportTask errorReportTask = new ErrorReportTask(getApplicationContext(),
                    e, appHelper.getAppId(), "", HandleNotificationActivity.class.getSimpleName());
        }

        // The title is prepended on its own line: title Sale with message Half price becomes Sale,
        // a newline, then Half price. This combined message is sent only to SplashActivity.
        if (!TextUtils.isEmpty(title)) {
            message = title + "\n" + message;
        }

        AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();

        populateActivityMap();

        try {
            // The routing below reads the login state, AppConfig.appInfo and AppConfig.features.
            // User info and app config are reloaded only when one of their key values is empty;
            // features are reloaded every time.
            if (TextUtils.isEmpty(UserBasicInfo.getPlobalUserId()) || TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken())) {
                appHelper.loadUserInfo();
            }

            if (AppConfig.appInfo == null || TextUtils.isEmpty(AppConfig.appInfo.getMenu_type()) || TextUtils.isEmpty(AppConfig.appInfo.getApp_id())
                    || TextUtils.isEmpty(AppConfig.appInfo.getName())) {
                appHelper.loadAppConfig();
            }

            appHelper.loadFeatures();

            appDetailsHelper.init(getApplicationContext());

            // getLaunchIntentForPackage returns null when the package has no launcher entry, which
            // throws here and lands in the outer catch. A launcher class name containing
            // PreviewMainActivity marks a preview build.
            ComponentName componentInfo = getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent();
            String className = componentInfo.getClassName();
            String previewClassName = "PreviewMainActivity";
            if (className.contains(previewClassName)) {
                // Preview builds always open AnimatedBannerHolder, and CLEAR_TOP with SINGLE_TOP
                // reuses an existing instance. The feature JSON is attached only when
                // app_feature_id resolves to stored feature JSON, with trigger_id merged in.
                Intent i = new Intent(this, AnimatedBannerHolder.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!TextUtils.isEmpty(appFeatureId)) {
                    String featureJson = appHelper.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(featureJson)) {
                        JSONObject featureObject = new JSONObject(featureJson);
                        if (!TextUtils.isEmpty(triggerId)) {
                            featureObject.put("trigger_id", triggerId);
                        }
                        if (!TextUtils.isEmpty(deeplink)) {
                            i.putExtra("target_url", deeplink);
                        }
                        i.putExtra("feature_json", featureObject.toString());
                    }
                }
                if (!TextUtils.isEmpty(deeplink)) {
                    i.putExtra("target_url", deeplink);
                }
                i.putExtra("live_streaming_redirect", liveStreamingRedirect);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            } else {
                // The login gate applies only when the first configured feature has the id
                // loginscreen; an empty feature list skips it.
                int featureCount = AppConfig.features.size();
                boolean loginScreen = false;
                if (featureCount > 0) {
                    if (AppConfig.features.get(0).getId().equals("loginscreen")) {
                        // When login is required, the notification goes to SplashActivity with the
                        // deep link, the combined message and the redirect flag. Setting
                        // loginScreen stops the menu routing below.
                        if (appHelper.isLoginRequired(this)) {
                            loginScreen = true;
                            Intent i = new Intent(HandleNotificationActivity.this, SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            i.putExtra("target_url", deeplink);
                            i.putExtra("message", message);
                            i.putExtra("live_streaming_redirect", liveStreamingRedirect);
                            startActivity(i);
                            finish();
                            overridePendingTransition(0, 0);
                        } else if (!Utility.getInstance(HandleNotificationActivity.this).IsUserLoggedIn()) {
                            loginScreen = true;
                            Intent loginIntent = new Intent(HandleNotificationActivity.this, SplashActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            loginIntent.putExtra("target_url", deeplink);
                            loginIntent.putExtra("message", message);
                            loginIntent.putExtra("live_streaming_redirect", liveStreamingRedirect);
                            this.finishAffinity();
                            startActivityForResult(loginIntent, 201);
                        }
                    }
                }

                // Without a login detour, the menu type picks the target class by reflection.
                // version holds the stored feature JSON for app_feature_id; when it is non-empty,
                // the menu activity receives it with trigger_id merged in.
                if (!loginScreen) {
                    Class cls = Class.forName(featureActivityMap.get(AppConfig.appInfo.getMenu_type()));
                    String version = appHelper.getFeatureJson(appFeatureId);
                    if (!TextUtils.isEmpty(version)) {
                        Intent i = new Intent(this, cls);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        JSONObject featureObject = new JSONObject(version);
                        if (!TextUtils.isEmpty(triggerId)) {
                            featureObject.put("trigger_id", triggerId);
                        }
                        if (!TextUtils.isEmpty(deeplink)) {
                            i.putExtra("target_url", deeplink);
                        }
                        i.putExtra("feature_json", featureObject.toString());
                        i.putExtra("live_streaming_redirect", liveStreamingRedirect);
                        startActivity(i);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // With no feature JSON, the menu activity opens without it unless
                        // isLoginRequired sends the user to SplashActivity with the message. A
                        // failure here is reported with the app id from AppConfig, and the
                        // activity finishes.
                        try {
                            boolean isNeedToLogin = appHelper.isLoginRequired(this);
                            if (!isNeedToLogin) {
                                Intent i = new Intent(this, cls);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (!TextUtils.isEmpty(deeplink)) {
                                    i.putExtra("target_url", deeplink);
                                }
                                i.putExtra("live_streaming_redirect", liveStreamingRedirect);
                                startActivity(i);
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                Intent i = new Intent(this, SplashActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("target_url", deeplink);
                                i.putExtra("message", message);
                                i.putExtra("live_streaming_redirect", liveStreamingRedirect);
                                startActivity(i);
                                finish();
                                overridePendingTransition(0, 0);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ErrorReportTask errorReportTask = new ErrorReportTask(getApplicationContext(), ex, plobalapps.android.baselib.utils.AppConfig.appInfo.getApp_id(), "", getClass().getSimpleName());
                            finish();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other failure, such as an unmapped menu type or a missing launcher intent, is
            // passed to ErrorReportTask, and the activity finishes.
            ex.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(getApplicationContext(), ex, appHelper.getAppId(), "", HandleNotificationActivity.class.getSimpleName());
            finish();
        }
    }
}
