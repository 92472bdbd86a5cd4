/*
 * Applies the server's login response to LoginActivity. After dismissing the progress dialog, it
 * walks the actions array and carries out each action object's keys in turn. An action may show an
 * error, finish login, open a URL in a custom tab, open a web page inside MainActivityContainer,
 * or post a dialog message to the UI thread. An error key stops all processing after analytics
 * request 23 is sent. A parse or action failure, or a stream error, clears the customer held by
 * SDKUtility.
 */
package com.normevo.store545.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AppDetailsHelper;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;

class LoginResponseObserver implements io.reactivex.Observer<String> {
    final LoginActivity activity;

    LoginResponseObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(String response) {
        // The dialog is dismissed first, so every outcome, errors included, clears the spinner.
        if (activity.progressDialog!=null)
            activity.progressDialog.dismiss();
        try {
            JSONObject resp = new JSONObject(response);
            if (resp.has("actions")) {
                JSONArray actions = resp.getJSONArray("actions");
                // One action object may carry several keys. They are checked in the order error,
                // open_app, open_browser, open_in_app, open_dialog, so one object can trigger more
                // than one step.
                for (int i = 0; i < actions.length(); i++) {
                    if (actions.getJSONObject(i).has("error")) {
                        Bundle extras = new Bundle();
                        extras.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.main_login_screen));
                        // Request 23 carries the login screen as the source screen, and is sent
                        // before the error text is shown.
                        activity.sendServiceRequest(23, extras);
                        activity.showMessage(actions.getJSONObject(i).getString("error"));
                        return;
                    }
                    if (actions.getJSONObject(i).has("open_app")) {
                        actions.getJSONObject(i).getString("open_app");
                        // A result with login=10 is set only when the caller asked for one or the
                        // source is the splash screen. It is set ahead of finish() below.
                        if (activity.shouldReturnResult
                                || (!TextUtils.isEmpty(activity.sourceScreen) && activity.sourceScreen.equals("Splash Screen"))) {
                            Intent intent = new Intent();
                            intent.putExtra("login", 10);
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        // Preview builds skip Intercom. Otherwise a stored customer ID registers
                        // the user with that ID and the stored email.
                        if(!AppConfig.appInfo.is_preview_app()) {
                            Utility utility = Utility.getInstance(activity);
                            String customerId = utility.getKeyValuePair("ID");
                            if (!TextUtils.isEmpty(customerId)) {
                                String useremail = utility.getKeyValuePair("EMAIL");
                                Registration registration = Registration.create().withUserId(customerId).withEmail(useremail);
                                Intercom.client().registerIdentifiedUser(registration);
                            }
                        }
                        activity.trackLogin("Shopify");
                        // finish() does not end the loop; later actions in the array still run.
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                    if (actions.getJSONObject(i).has("open_browser")) {
                        // Opens the URL in a custom tab that shows the page title, uses the
                        // theme's toolbar color and has a black back-arrow close icon.
                        Uri uri = Uri.parse(actions.getJSONObject(i).getString("open_browser"));
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(activity.themeHelper.getToolbarColor());
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.back_arrow_black));
                        builder.enableUrlBarHiding();

                        CustomTabsIntent.Builder intentBuilder = builder;
                        CustomTabsIntent customTabsIntent = intentBuilder.build();
                        customTabsIntent.launchUrl(activity, uri);
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }

                    if (actions.getJSONObject(i).has("open_in_app")) {
                        String url = actions.getJSONObject(i).getString("open_in_app");
                        // getString throws if title is missing, and the outer catch treats that as
                        // a failure that clears the customer. An empty title becomes an empty
                        // feature name.
                        String title = actions.getJSONObject(i).getString("title");

                        AppDetailsHelper appDetailsHelper = new AppDetailsHelper();
                        JSONObject object = new JSONObject();
                        JSONObject app_details_object = null;
                        JSONObject elems_json = new JSONObject();

                        try {
                            if (!TextUtils.isEmpty(title)) {
                                object.put("feature_name", title);
                            } else
                                object.put("feature_name", "");

                            // The feature description sent to MainActivityContainer has
                            // container_id 4, app details from AppDetailsHelper, and the URL as
                            // webview_url under elements_json.
                            object.put("container_id", "4");
                            app_details_object = appDetailsHelper.getAppDetails(activity);
                            object.put("app_details", app_details_object);

                            elems_json.put("webview_url", url);
                            object.put("elements_json", elems_json);

                            Intent intent = new Intent(activity, MainActivityContainer.class);
                            intent.putExtra("feature_details", object.toString());
                            activity.startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (actions.getJSONObject(i).has("open_dialog")) {
                        String message = actions.getJSONObject(i).getString("open_dialog");
                        // Showing the dialog is posted to the UI thread through
                        // DeferredCallRunnable, which carries the message.
                        activity.runOnUiThread(new DeferredCallRunnable(this,message));
                    }
                }
            }
        } catch (Exception e) {
            if (activity.progressDialog!=null)
                activity.progressDialog.dismiss();
            SDKUtility sdkUtility = SDKUtility.getInstance(activity);
            // Any failure leaves the SDK with no customer set.
            sdkUtility.setCustomer(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Follows the same steps as the error action: analytics request 23, dismiss the dialog,
        // clear the customer.
        Bundle extras = new Bundle();
        extras.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.main_login_screen));
        activity.sendServiceRequest(23, extras);
        if (activity.progressDialog!=null)
            activity.progressDialog.dismiss();
        SDKUtility sdkUtility = SDKUtility.getInstance(activity);
        sdkUtility.setCustomer(null);
    }

    @Override
    public void onComplete() {

    }
}
