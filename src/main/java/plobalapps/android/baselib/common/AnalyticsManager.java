package plobalapps.android.baselib.common;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * Sends analytics events to CleverTap (set up by the application). Without CleverTap credentials
 * events are only logged.
 */
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static AnalyticsManager instance;

    private final Context context;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized AnalyticsManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AnalyticsManager(app);
        }
        return instance;
    }

    /** A named event with its properties (null for none). */
    public void trackEvent(String eventName, LinkedHashMap<String, ?> properties) {
        Map<String, Object> props = new HashMap<>();
        if (properties != null) {
            props.putAll(properties);
        }
        push(eventName, props);
    }

    /** A feature event: the super properties plus the event data (feature name, action, ...). */
    public void trackEvent(HashMap<String, Object> superProperties, JSONObject data) {
        push("Feature Event", merge(superProperties, data));
    }

    /** A screen view: the super properties plus the screen data (feature name, action). */
    public void trackScreen(HashMap<String, Object> superProperties, JSONObject data) {
        push("Screen View", merge(superProperties, data));
    }

    private Map<String, Object> merge(HashMap<String, Object> superProperties, JSONObject data) {
        Map<String, Object> props = new HashMap<>();
        if (superProperties != null) {
            props.putAll(superProperties);
        }
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, data.opt(key));
            }
        }
        return props;
    }

    private void push(String eventName, Map<String, Object> props) {
        try {
            AppLogger.log(TAG, eventName + " " + props);
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context);
            if (cleverTap != null) {
                cleverTap.pushEvent(eventName, props);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "push failed: " + e);
        }
    }
}
