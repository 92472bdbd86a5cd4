/*
 * Turns a Throwable into its stack-trace text and logs it first. Then, on a background thread, it
 * sends that text with the app id, key and tag as one JSON object. All inputs are fixed at
 * construction, and doInBackground does the whole job without returning a result.
 */
package plobalapps.android.baselib.common;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Reports a caught error: execute() logs it and POSTs {app_id, key, tag, message} as JSON to the
 * platform API at base URL + "error-report". A task that is built but not executed does nothing.
 */
public class ErrorReportTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "ErrorReportTask";
    /**
     * The request body is sent with this UTF-8 JSON media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final Throwable error;
    private final String appId;
    private final String key;
    private final String tag;

    public ErrorReportTask(Context context, Throwable error, String appId, String key, String tag) {
        // Callers may pass a detached fragment's null activity; the error is then only logged.
        this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.error = error;
        this.appId = appId;
        this.key = key;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Log.getStackTraceString returns "" for a null error, so the report still goes out with
        // an empty message.
        String message = Log.getStackTraceString(error);
        AppLogger.log(TAG, tag + ": " + message);
        try {
            // The error was logged above, so a null context still leaves a local trace even though
            // nothing is sent.
            if (context == null) {
                return null;
            }
            String baseUrl = ApiUrlHelper.getInstance(context).getBaseUrl(context);
            // If no base URL is configured, the report stays local.
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            JSONObject body = new JSONObject();
            body.put("app_id", appId);
            body.put("key", key);
            body.put("tag", tag);
            body.put("message", message);
            // A new client is built on every run, with 30-second connect and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(baseUrl + "error-report")
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            // Runs synchronously, which is allowed here because doInBackground is off the main
            // thread.
            Response response = client.newCall(request).execute();
            // The status is only logged; error codes are not retried.
            AppLogger.log(TAG, "error-report: HTTP " + response.code());
            // Closing releases the connection held by the response.
            response.close();
        } catch (Exception e) {
            // JSON, network and timeout failures all end here, so the task never throws to its
            // caller.
            AppLogger.log(TAG, "error-report failed: " + e);
        }
        return null;
    }
}
