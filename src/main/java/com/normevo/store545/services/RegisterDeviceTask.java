/*
 * Registers a device token and mac id with the backend on a background thread, and records success
 * in the shared RateAppHolder store. The constructor captures both identifiers and the two
 * singletons. doInBackground builds headers from AppDetailsHelper and AppConfig, sends a PUT to
 * register-device through ApiClient, and returns the ResponseModel or null. onPostExecute then
 * runs on the main thread and sets the registered flag only after a confirmed success. A missing
 * base URL, any exception or an unparseable body leaves that flag untouched.
 */
package com.normevo.store545.services;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;

import com.normevo.store545.analytics.AppDetailsHelper;

/**
 * This class makes a web service call to register the device token and mac id with the backend
 *
 */
public class RegisterDeviceTask extends AsyncTask<String, String, ResponseModel> {
    /**
     * Both identifiers are concatenated unchanged into the form body sent to the server.
     */
    private String deviceToken = "";
    private String macId = "";
    private Context context;
    private ResponseModel response;
    private RateAppHolder deviceStore;
    private AppDetailsHelper appManager;


    public RegisterDeviceTask(Context context, String deviceToken, String macId) {
        this.deviceToken = deviceToken;
        this.macId = macId;
        this.context = context;
        this.deviceStore = RateAppHolder.getInstance(context);
        this.appManager = AppDetailsHelper.getInstance();
    }

    @Override
    protected ResponseModel doInBackground(String... strings) {
        try {
            // With no base URL, nothing is sent and null is returned, so onPostExecute skips all
            // its work.
            String baseUrl = this.deviceStore.getBaseUrl(context);
            if (!TextUtils.isEmpty(baseUrl)) {
                String url = baseUrl + "register-device";
                ContentValues headers = new ContentValues();
                headers.put("App-Id", this.appManager.getAppId());
                headers.put("Platform", "ANDROID");
                headers.put("PNS-Type", "FCM");
                headers.put("Code-Version", "76");
                headers.put("Api-Key", this.appManager.getApiKey());

                if (AppConfig.Flags.multiLanguage && AppConfig.appInfo.getSelectedLanguage() != null) {
                    headers.put("App-Language", AppConfig.appInfo.getSelectedLanguage().getCountry_code());
                }

                headers.put("Version-No", String.valueOf(26));
                final String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // A null installer name takes the else branch and sends the source_app value.
                if (installerName != null && installerName.equals(context.getResources().getString(R.string.google_app_id))) {
                    headers.put("Source", context.getResources().getString(R.string.source_app_play));
                } else {
                    headers.put("Source", context.getResources().getString(R.string.source_app));
                }
                // The body is form-encoded, so tokens abc and xyz give
                // device_token=abc&mac_id=xyz.
                this.response = ApiClient.getInstance(this.context).request(url,
                        "application/x-www-form-urlencoded",
                        "PUT", "", "device_token=" + deviceToken + "&mac_id=" + macId, headers);
                return this.response;
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResponseModel responseModel) {
        super.onPostExecute(responseModel);
        if (responseModel != null) {
            try {
                if (!TextUtils.isEmpty(responseModel.getResponse())) {
                    JSONObject jsonObject = new JSONObject(responseModel.getResponse());
                    int error = jsonObject.getInt("error");
                    // Both checks must pass: a 200 reply whose error field is 1 still leaves the
                    // device unregistered, and a missing error key throws into the catch below.
                    if (responseModel.getResponse_code() == 200 && error == 0) {
                        this.deviceStore.setDeviceRegistered(true);
                    }
                }

            } catch (Exception e) {
                // an unreadable response leaves the device unregistered
            }
        }
    }
}
