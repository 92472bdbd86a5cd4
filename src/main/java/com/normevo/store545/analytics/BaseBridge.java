/*
 * Lets page scripts share text: shareData builds a plain-text send intent, wraps it in a chooser
 * titled with the app name and starts it from the held context. Any failure is logged and not
 * thrown.
 */
package com.normevo.store545.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.normevo.store545.R;

import plobalapps.android.baselib.utils.AppLogger;

/**
 * The "AndroidBridge" object of the app's web pages: the calls every page has. shareData(text)
 * offers the text to the apps that share.
 */
public class BaseBridge {
    private static final String TAG = "BaseBridge";
    private final Context context;

    public BaseBridge(Context context) {
        this.context = context;
    }

    /**
     * Only methods with this annotation can be called from the page's JavaScript, and those calls
     * arrive on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void shareData(String text) throws NoSuchFieldException, IllegalAccessException {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            // Every exception, including one from a null context, ends here, so the script's call
            // returns normally.
            AppLogger.log(TAG, "shareData: " + e);
        }
    }
}
