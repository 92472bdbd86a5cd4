/*
 * Sets up two SDKs at process start. Each prefers values saved in private preferences and falls
 * back to string resources. CleverTap gets its credentials and lifecycle registration before the
 * base onCreate, and Intercom is initialised after it. Configuration changes are passed to
 * ConfigurationHelper.
 */
package com.normevo.store545;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.mikelau.croperino.R;

import io.intercom.android.sdk.Intercom;

import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.utils.ConfigurationHelper;

public class MyApplication extends androidx.multidex.MultiDexApplication {

    private static Context appContext;
    private String logTag = "Analytics";

    /**
     * Saved preferences win over resources; if the account id or token is still empty after the
     * fallback, CleverTap is not set up at all.
     */
    private void initCleverTap(){
        String cleverTapAccId = getCleverTapAccountId(); String cleverTapToken = getCleverTapToken();
        if(TextUtils.isEmpty(cleverTapAccId)){
            cleverTapAccId = this.getString(R.string.clevertap_account_id);
        }
        if(TextUtils.isEmpty(cleverTapToken)){
            cleverTapToken = this.getString(R.string.clevertap_token);
        }

        if(TextUtils.isEmpty(cleverTapAccId)){
            return;
        }

        if(TextUtils.isEmpty(cleverTapToken)){
            return;
        }

        CleverTapAPI.changeCredentials(cleverTapAccId, cleverTapToken);
        AppLogger.log(logTag, "Clever Tap Initialized");
        AppLogger.log(logTag, "Account ID " + cleverTapAccId);
        ActivityLifecycleCallback.register(this);
    }

    private void initIntercom(){
        try {
            String intercomAppId = getIntercomAppId();
            String intercomApiKey = getIntercomApiKey();
            // "NOT PRESENT" means the key is absent, which selects the resource; a stored empty
            // value is passed through as it is.
            if (intercomAppId.equals("NOT PRESENT")) {
                intercomAppId = getString(R.string.intercom_app_id);
            }
            if (intercomApiKey.equals("NOT PRESENT")) {
                intercomApiKey = getString(R.string.intercom_api_key);
            }
            Intercom.initialize(this, intercomApiKey, intercomAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCleverTapAccountId(){
        return this.getSharedPreferences("clever_tap", Context.MODE_PRIVATE)
                .getString("clever_tap_account_id", "");
    }

    public String getCleverTapToken(){
        return this.getSharedPreferences("clever_tap", Context.MODE_PRIVATE)
                .getString("clever_tap_access_token", "");
    }

    /**
     * Returns the stored key, or the "NOT PRESENT" marker when the preferences lack the key.
     */
    public String getIntercomApiKey(){

        SharedPreferences prefs = this.getSharedPreferences("intercom", Context.MODE_PRIVATE);

        if(prefs.contains("intercom_api_key")) {
            return this.getSharedPreferences("intercom", Context.MODE_PRIVATE)
                    .getString("intercom_api_key", "");
        }else{
            return "NOT PRESENT";
        }
    }

    public String getIntercomAppId(){
        SharedPreferences prefs =  this.getSharedPreferences("intercom", Context.MODE_PRIVATE);
        if(prefs.contains("intercom_app_id")) {
            return this.getSharedPreferences("intercom", Context.MODE_PRIVATE)
                    .getString("intercom_app_id", "");
        }else{
            return "NOT PRESENT";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigurationHelper.apply(this,newConfig);
    }

    @Override
    public void onCreate() {
        // The order is kept: CleverTap before super.onCreate, Intercom after it, and the static
        // context last.
        initCleverTap();
        super.onCreate();
        initIntercom();
        appContext = this;
    }




}
