package plobalapps.android.baselib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * The device's identity towards the platform API, kept in the preferences file "app_settings":
 * the push token ("device_token"), a per-install id ("mac_id", made on first use) and whether the
 * device is registered ("device_registered").
 */
public class RateAppHolder {
    private static final String TAG = "RateAppHolder";
    private static RateAppHolder instance;

    private final Context context;

    private RateAppHolder(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized RateAppHolder getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new RateAppHolder(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public String getBaseUrl(Context context) {
        return ApiUrlHelper.getInstance(context).getBaseUrl(context);
    }

    /** The device's token; no push service is reached here, so the device makes one of its own once. */
    public String getDeviceToken() {
        return savedOrNew("device_token");
    }

    public String getMacId() {
        return savedOrNew("mac_id");
    }

    private String savedOrNew(String key) {
        String value = prefs().getString(key, "");
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString();
            prefs().edit().putString(key, value).commit();
        }
        return value;
    }

    public void setDeviceRegistered(boolean registered) {
        try {
            prefs().edit().putBoolean("device_registered", registered).apply();
        } catch (Exception e) {
            AppLogger.log(TAG, "setDeviceRegistered: " + e);
        }
    }
}
