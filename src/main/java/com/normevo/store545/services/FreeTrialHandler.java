package com.normevo.store545.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.network.RequestBuilder;
import plobalapps.android.baselib.network.ResponseHandler;
import plobalapps.android.ui.StatusListener;

/**
 *
 * This class will communicate with webservice <code>userrequest</code> <br/>
 *     This will send the parameters <code>name</code>,
 *     <code>phone</code>, <code>type</code>, <code>code</code> in the post data.
 *
 */

public class FreeTrialHandler extends ResponseHandler implements StatusListener {
    private int requestCode;
    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;
    private Bundle params = null;


    /**
     * parameterized constructor. The arguments given are assigned to the class object
     * @param requestCode The request code to keep track of the api request
     * @param replyMessenger The reference of {@link Messenger} to reply to the requested corner
     * @param context The context of the object from where the message is received
     * @param params Bundle of params which would be passed in api
     */
    public FreeTrialHandler(int requestCode, Messenger replyMessenger, Context context, Bundle params) {
        this.requestCode = requestCode;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.utility = Utility.getInstance(this.context);
        this.params = params;

    }

    /**
     * The reply uses the caller's requestCode as "what", with REQUEST_STATUS true and the raw body
     * under RESPONSE.
     */
    @Override
    public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
        try {

            String response = new String(arg2);
            AppLogger.debug("Contact US - ", response);

            Message message = Message.obtain(null, this.requestCode);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("RESPONSE", response);
            message.setData(bundle);
            // With no reply Messenger the result is dropped. The same applies in onFailure.
            if (this.replyMessenger != null)
                this.replyMessenger.send(message);


        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.appInfo.getApp_id(), "", FreeTrialHandler.class.getSimpleName());
        }

    }

    /**
     * The failure reply carries only REQUEST_STATUS false. The error body is logged and never sent
     * back.
     */
    @Override
    public void onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable arg3) {
        try {
            AppLogger.debug("CountryHandler faileure - ", errorResponse != null ? new String(errorResponse) : "");
            Message message = Message.obtain(null, this.requestCode);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            if (this.replyMessenger != null)
                this.replyMessenger.send(message);

        } catch (Exception e1) {
            e1.printStackTrace();
            new ErrorReportTask(context, e1, AppConfig.appInfo.getApp_id(), "", FreeTrialHandler.class.getSimpleName());
        }

    }

    /**
     * This method will get the parameters from {@link Bundle} and make the api request
     * <br/> this will send the post request to api with name, phone, type, code parameters
     */
    public void requestFreeTrial() {
        try {
            // Bundle keys come from string resources, so they must match the keys the sender used.
            // A missing key gives "" rather than null.
            String name = params.getString(this.context.getString(R.string.register_et_name), "");
            String phone = params.getString(this.context.getString(R.string.id_phone), "");
            String code = params.getString(this.context.getString(R.string.preview_activity_preview_code), "");
            String app_details = params.getString("app_details", "");

            // app_details must be JSON holding api_key and app_id. An empty or missing value makes
            // JSONObject throw, so no request is made.
            JSONObject app = new JSONObject(app_details);

            JSONObject request_obj;
            RequestBuilder requestBuilder = new RequestBuilder(this);
            requestBuilder.addHeader("Api-Key", app.getString("api_key"));
            requestBuilder.addHeader("App-Id", app.getString("app_id"));
            requestBuilder.addHeader("sdk", "true");
            requestBuilder.addHeader("Code-Version", "76");
            requestBuilder.addHeader("Version-No", String.valueOf(26));
            requestBuilder.addHeader("Platform", "ANDROID");

            final String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // The Source header depends on whether the installer package equals the google_app_id
            // resource. A null installer falls to the else branch.
            if (installerName != null && installerName.equals(context.getResources().getString(R.string.google_app_id))) {
                requestBuilder.addHeader("Source", context.getResources().getString(R.string.source_app_play));
            } else {
                requestBuilder.addHeader("Source", context.getResources().getString(R.string.source_app));
            }

            String baseUrl = RateAppHolder.getInstance(this.context).getBaseUrl(context);

            // With an empty base URL nothing is posted, and this method sends no reply.
            if (!TextUtils.isEmpty(baseUrl)) {
                String url = baseUrl +"userrequest";
                request_obj = new JSONObject();
                // The body reuses the same resource strings as the Bundle keys, so the names sent
                // match the keys read above.
                String tag_name = this.context.getString(R.string.register_et_name);//Used keys of register API
                String tag_phone = this.context.getString(R.string.id_phone);
                String tag_type = "type";
                request_obj.put(tag_name, name);
                request_obj.put(tag_phone, phone);
                request_obj.put(tag_type, "free_trial_request");
                request_obj.put("code", code);

                requestBuilder.post(this.context, url, request_obj.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
