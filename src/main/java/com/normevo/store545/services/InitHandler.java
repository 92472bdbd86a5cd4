package com.normevo.store545.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.CountryRequest;

import org.apache.http.Header;
import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.utils.AppLogger;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.common.RateAppHolder;
import plobalapps.android.baselib.network.RequestBuilder;
import plobalapps.android.baselib.network.ResponseHandler;

/**
 * This class will communicate with webservice <code>init</code> <br/>
 * This will request with <code>GET</code> method with meta information of app
 */
public class InitHandler extends ResponseHandler {
    private Messenger replyMessenger = null;
    Context context = null;
    private JSONObject appDetails;

    private String code = null;
    private static final String TAG = "c";

    /**
     * parameterized constructor. The arguments given are assigned to the class object
     *
     * @param replyMessenger The reference of {@link Messenger} to reply to the requested corner
     * @param context        The context of the object from where the message is received
     * @param appDetails     JSONObject which would be passed in api
     */
    public InitHandler(Messenger replyMessenger, Context context,
                       JSONObject appDetails) {
        this.appDetails = appDetails;
        this.replyMessenger = replyMessenger;
        this.context = context;

    }

    /**
     * parameterized constructor. The arguments given are assigned to the class object
     *
     * @param replyMessenger The reference of {@link Messenger} to reply to the requested corner
     * @param context        The context of the object from where the message is received
     * @param appDetails     JSONObject which would be passed in api
     * @param code           code for Preview of Pre-release app
     */
    public InitHandler(Messenger replyMessenger, Context context,
                       JSONObject appDetails, String code) {
        this.appDetails = appDetails;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.code = code;
    }

    /**
     * Each successful init also starts the country list request, whatever the body holds.
     */
    @Override
    public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
        try {
            Bundle params = new Bundle();

            //request for all the countries here in
            params.putString(context.getResources().getString(R.string.tag_all_countries_api),
                    context.getResources().getString(R.string.tag_all_countries_api));
            new CountryRequest(context, params)
                    .observable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new CountryObserver(this));

            String response = new String(arg2);
            if (!TextUtils.isEmpty(response)) {
                // The reply "what" is fixed at 1 rather than a caller code, so the receiver must
                // dispatch on 1.
                Message message = Message.obtain(null,
                        1);
                Bundle bundle = new Bundle();
                bundle.putBoolean(
                        "REQUEST_STATUS", true);
                bundle.putString("RESPONSE", response);
                message.setData(bundle);
                // The reply goes out before the body is parsed, so the caller still gets the
                // response if the force-update check below throws.
                replyMessenger.send(message);


                //checking for the force update here in response

                JSONObject jResObjResponse = new JSONObject(response);

                // getInt throws if "error" or "status" is absent. The reply has already been sent
                // by then.
                int jResError = jResObjResponse.getInt("error");
                int statusCode = jResObjResponse.getInt("status");

                // A force update needs both status 426 and error 1 in the body. The server message
                // travels in "extra_details".
                if (statusCode == 426 && jResError == 1) {
                    String message_string = jResObjResponse.getString("message");

                    //if yes do the force update here
                    Intent intent = new Intent("force_update_broadcast");
                    intent.putExtra("extra_details", message_string);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        } catch (Exception e) {

            new ErrorReportTask(context, e,
                    "YOUR_APP_ID", "YOUR_API_KEY",
                    "").execute();
        }

    }

    /**
     * The reply is always what=1 with REQUEST_STATUS false. RESPONSE holds the error body when it
     * is non-empty, a fallback string when it is empty, and is absent when the body is null.
     */
    @Override
    public void onFailure(int arg0, Header[] headers, byte[] errorResponse, Throwable arg3) {

        Message message;
        Bundle bundle;
        boolean hasResponse = false;
        try {
            AppLogger.debug(TAG, "onFailure");
            message = Message.obtain(null,
                    1);

            bundle = new Bundle();

            if (errorResponse != null) {
                if (!TextUtils.isEmpty(new String(errorResponse))) {
                    hasResponse = true;
                } else {
                    bundle.putString("RESPONSE", context.getResources().getString(R.string.preview_fail_msg));
                }
            }
        } catch (Exception e) {
            // message and bundle are only sure to be set if this block finishes, so the method
            // returns here without replying.
            return;
        }

        if (hasResponse) {
            try {
                String message_string = new String(errorResponse);
                // RESPONSE is stored before parsing, so the raw body is still in the reply when
                // the JSON check below fails.
                bundle.putString("RESPONSE", message_string);

                //checking the status code and its value
                if(arg0 == 426){
                    //status code is 426 so then check for `error` variable value, if value == 1, do the update

                    JSONObject jResObjResponse = new JSONObject(message_string);

                    int jResError = jResObjResponse.getInt("error");
                    int statusCode = jResObjResponse.getInt("status");

                    if (statusCode == 426 && jResError == 1) {
                        String app_update_message = jResObjResponse.getString("message");

                        //if yes do the force update here
                        Intent intent = new Intent("force_update_broadcast");
                        intent.putExtra("extra_details", app_update_message);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                try {
                    new ErrorReportTask(context, e,
                            "YOUR_APP_ID", "YOUR_API_KEY",
                            "").execute();
                } catch (Exception e1) {
                    // If reporting the error throws too, the method ends with no reply.
                    return;
                }
            }
        }

        try {
            bundle.putBoolean("REQUEST_STATUS", false);


            message.setData(bundle);
            replyMessenger.send(message);

        } catch (Exception e) {
            // the reply could not be delivered
        }

    }

    /**
     * The method will make Init api request <br/>
     * This will send the get request to webservice <code>init</code>. The result returned
     * will be sent to appropriate classes
     */
    public void sendInitRequest() {
        try {
            JSONObject app = appDetails;
            RequestBuilder requestBuilder = new RequestBuilder(this);
            requestBuilder.addHeader("Api-Key", app.getString("api_key"));
            requestBuilder.addHeader("App-Id", app.getString("app_id"));
            requestBuilder.addHeader("sdk", "true");
            requestBuilder.addHeader("Code-Version", "76");
            requestBuilder.addHeader("PNS-Type", "FCM");

            // App-Language is sent only when multi-language is on and a language is selected.
            if (AppConfig.Flags.multiLanguage && AppConfig.appInfo.getSelectedLanguage() != null) {
                requestBuilder.addHeader("App-Language", AppConfig.appInfo.getSelectedLanguage().getCountry_code());
            }

            requestBuilder.addHeader("Version-No", String.valueOf(26));
            requestBuilder.addHeader("Platform", "ANDROID");

            final String installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerName != null && installerName.equals(context.getResources().getString(R.string.google_app_id))) {
                requestBuilder.addHeader("Source", context.getResources().getString(R.string.source_app_play));
            } else {
                requestBuilder.addHeader("Source", context.getResources().getString(R.string.source_app));
            }

            RateAppHolder rateAppHolder = RateAppHolder.getInstance(this.context.getApplicationContext());

            String device_token = rateAppHolder.getDeviceToken();
            String mac_id = rateAppHolder.getMacId();

            String baseUrl = rateAppHolder.getBaseUrl(context);
            if (!TextUtils.isEmpty(baseUrl)) {
                String url;
                // baseUrl is joined with no separator, so it must end with one. For example, code
                // "ABC" with token T and mac M gives baseUrl +
                // "init?code=ABC&device_token=T&mac_id=M". With no code it gives baseUrl +
                // "init?device_token=T&mac_id=M".
                if (!TextUtils.isEmpty(code)) {
                    url = baseUrl + "init?code=" + code;

                    url = url + "&device_token=" + device_token + "&mac_id=" + mac_id;
                } else {
                    url = baseUrl +"init";

                    url = url + "?device_token=" + device_token + "&mac_id=" + mac_id;
                }

                requestBuilder.get(url);
            }
        } catch (Exception e) {
            // request is skipped on any error
        }

    }

}
