/*
 * Base class for the app's fragments. onCreate caches the host activity, the private preferences
 * file named after the package, the session and network helpers, and a half-fade click animation.
 * The preference, toast, dialog and request helpers below all use these fields. Since the fields
 * are set only in onCreate, helpers that read prefs or activity must not run before it. Subclasses
 * override the empty hooks openFeaturePage and trackEvent when they need them.
 */
package com.normevo.store545.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.ShopifyBaseActivity;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.LogoutCallback;
import plobalapps.android.baselib.core.SessionHelper;
import plobalapps.android.baselib.network.NetworkHelper;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {

    public FragmentActivity activity;
    protected final int requestCodeDefault = 10;
    protected final int requestCodeAlt = 11;

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    protected NetworkHelper networkHelper;
    protected SessionHelper sessionHelper;
    /**
     * Fades a view from fully opaque to half opacity. Subclasses play it on taps, as
     * RetryClickListener5 does on its retry button.
     */
    protected AlphaAnimation clickAnimation;
    protected AppDetailsHelper appDetailsHelper = AppDetailsHelper.getInstance();

    /** Opens a feature of the page's feature list (FeatureClickListener); pages with such a list override it. */
    public void openFeaturePage(JSONObject feature, String featureId, String appFeatureId) {
    }

    /** Tracks an event of the page; pages that track override it. */
    void trackEvent(String sourceScreen, String eventName) {
    }


    protected void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void putBooleanPref(String key, boolean value) {
        // A null or empty key writes nothing.
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply writes to disk in the background, but reads made right after it already see the
        // new value.
        editor.apply();
    }

    public String getStringPref(String key, String defaultValue) {
        // A null or empty key returns the empty string, not defaultValue, unlike getBooleanPref,
        // which returns the default.
        if (TextUtils.isEmpty(key)) return "";
        return prefs.getString(key, defaultValue);
    }

    public void putStringPref(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The animation goes from alpha 1 to 0.5, and no duration is set here.
        clickAnimation = new AlphaAnimation(1, (float) 0.5);
        // All helpers except putStringInPrefsFile read and write this one store, named after the
        // package.
        prefs = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        sessionHelper = SessionHelper.getInstance(activity.getApplicationContext());
        networkHelper = NetworkHelper.getInstance(activity.getApplicationContext());
    }

    /**
     * Writes to a preferences file named by the caller instead of the shared store, and it has no
     * empty-key check.
     */
    public void putStringInPrefsFile(String prefsName, String key, String value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A request to the service hub, through the host's service binding when it has one
     * (MainMenuContainerActivity has none); the reply goes to replyTo.
     */
    protected void sendRequest(int requestCode, Bundle data, Messenger replyTo) {
        // A ShopifyBaseActivity host forwards the request through its own sendMessage. Any other
        // non-null host builds the message here and passes it to AppDetailsHelper. With no
        // activity, the request is dropped without any notice.
        if (activity instanceof ShopifyBaseActivity) {
            ((ShopifyBaseActivity) activity).sendMessage(requestCode, data, replyTo);
        } else if (activity != null) {
            // The message gets requestCode as its what field and has no target handler.
            Message message = Message.obtain(null, requestCode);
            message.setData(data);
            message.replyTo = replyTo;
            AppDetailsHelper.getInstance().handleMessage(activity, message);
        }
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * The message is parsed as HTML, and OK goes to ConfirmClickListener with the given listener.
     * Without a cancel button the dialog cannot be cancelled. With one, it becomes cancellable and
     * gets a Cancel button handled by DismissClickListener2.
     */
    protected void showAlertDialog(String alertMessage, boolean cancelButton,
                                   final LogoutCallback listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(Html.fromHtml(alertMessage));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.Ok),
                new ConfirmClickListener(this, listener));
        if (cancelButton) {
            alert.setCancelable(true);
            alert.setNegativeButton(getResources()
                    .getString(R.string.cancel_btn), new DismissClickListener2(this));
        }
        AlertDialog dialog = alert.create();
        dialog.show();
    }
}
