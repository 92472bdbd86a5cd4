package plobalapps.android.baselib.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ResponseModel;
import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * Blocking HTTP calls (run it off the main thread).
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static ApiClient instance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends body with the given method, content type and headers to url, with query (when not
     * empty) appended as its query string. Returns the response text and code, or null when the
     * call could not be made.
     */
    public ResponseModel request(String url, String contentType, String method, String query,
                                 String body, ContentValues headers) {
        HttpURLConnection connection = null;
        try {
            if (!TextUtils.isEmpty(query)) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.getAsString(key));
                }
            }
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null && !method.equals("GET")) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    text.write(buffer, 0, read);
                }
                in.close();
            }
            ResponseModel responseModel = new ResponseModel();
            responseModel.setResponse(text.toString("UTF-8"));
            responseModel.setResponse_code(code);
            return responseModel;
        } catch (Exception e) {
            AppLogger.log(TAG, method + " " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * POSTs JSON to the store's API (the app's base URL + path) and returns the reply's JSON, an
     * error reply included; throws when the call could not be made.
     */
    public JSONObject postJson(Context context, String path, JSONObject body) throws Exception {
        ResponseModel response = request(ApiUrlHelper.getInstance(context).getBaseUrl(context) + path,
                "application/json; charset=utf-8", "POST", null, body.toString(), null);
        if (response == null) {
            throw new Exception("no connection");
        }
        return new JSONObject(response.getResponse());
    }
}
