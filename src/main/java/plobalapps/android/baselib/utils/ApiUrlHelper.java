package plobalapps.android.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.normevo.store545.R;

/**
 * The one base-URL setting of the back end: the preference "base_url" in the preferences file
 * "app_settings", else the string resource base_url. Request paths are appended to it, so it ends
 * with a slash.
 */
public class ApiUrlHelper {
    private static final String TAG = "ApiUrlHelper";
    private static ApiUrlHelper instance;

    public static synchronized ApiUrlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUrlHelper();
        }
        return instance;
    }

    public String getBaseUrl(Context context) {
        String baseUrl = "";
        try {
            baseUrl = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("base_url", "");
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = context.getString(R.string.base_url);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "getBaseUrl: " + e);
        }
        return baseUrl;
    }
}
