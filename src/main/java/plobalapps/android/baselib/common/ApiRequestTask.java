/*
 * Sends one POST in the background to a path under the platform base URL and logs the HTTP status
 * back on the main thread. The constructor fixes the path and headers. doInBackground looks up the
 * base URL on every run and hands the request to ApiClient. onPostExecute receives the resulting
 * ResponseModel or null. Subclasses choose their own path and header names through the protected
 * constructor.
 */
package plobalapps.android.baselib.common;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.network.ApiClient;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Posts an analytics event of the app to base URL + "analytics", identified by the API key and
 * app id headers. The outcome is only logged.
 */
public class ApiRequestTask extends AsyncTask<String, Void, ResponseModel> {
    private static final String TAG = "ApiRequestTask";

    private final Context context;
    private final String path;
    /**
     * ContentValues is keyed by name, so if header1 and header2 are the same name, only value2 is
     * sent.
     */
    private final ContentValues headers = new ContentValues();

    public ApiRequestTask(Context context, String apiKey, String appId) {
        this(context, "analytics", "Api-Key", apiKey, "App-Id", appId);
    }

    /** Posts to base URL + path with the two given identifying headers. */
    protected ApiRequestTask(Context context, String path, String header1, String value1, String header2, String value2) {
        this.context = context;
        this.path = path;
        headers.put(header1, value1);
        headers.put(header2, value2);
        // Put last, so it replaces any caller-given header that is also named "Platform".
        headers.put("Platform", "ANDROID");
    }

    @Override
    protected ResponseModel doInBackground(String... strings) {
        try {
            String baseUrl = ApiUrlHelper.getInstance(context).getBaseUrl(context);
            // A null or empty base URL means no request is made, and onPostExecute then logs
            // nothing.
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            // The path is appended with no separator, so the base URL must end in "/" (base
            // "…/api/" plus "analytics" gives "…/api/analytics").
            return ApiClient.getInstance(context).request(baseUrl + path, "application/json",
                    "POST", "", "{}", headers);
        } catch (Exception e) {
            // Any exception, including one thrown inside ApiClient, is logged and turned into
            // null.
            AppLogger.log(TAG, path + " request: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResponseModel responseModel) {
        // A null result covers both a skipped and a failed request, which are already logged or
        // silent.
        if (responseModel != null) {
            AppLogger.log(TAG, path + " request: " + responseModel.getResponse_code());
        }
    }
}
