package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normevo.store545.R;

import plobalapps.android.baselib.utils.ApiUrlHelper;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * The server URL row of SettingsActivity: shows the back end's base URL and, on a tap, lets the
 * user change it in a dialog. OK stores it as the preference base_url in app_settings, which
 * ApiUrlHelper reads for every request from then on; an empty entry goes back to the default.
 */
class ChangeUrlClickListener implements View.OnClickListener {
    private static final String TAG = "ChangeUrlClickListener";
    final SettingsActivity activity;

    ChangeUrlClickListener(SettingsActivity activity) {
        this.activity = activity;
        // Made in onCreate: the row shows the URL in use from the start.
        showUrl();
    }

    @Override
    public void onClick(View v) {
        final EditText urlInput = new EditText(activity);
        urlInput.setSingleLine(true);
        urlInput.setText(ApiUrlHelper.getInstance(activity).getBaseUrl(activity));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.server_url)
                .setView(urlInput)
                .setPositiveButton(R.string.Ok, (dialog, which) -> saveUrl(urlInput.getText().toString().trim()))
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    private void saveUrl(String url) {
        try {
            // Request paths are appended to the base URL, so it ends with a slash.
            if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
                url = url + "/";
            }
            activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    .putString("base_url", url).commit();
            showUrl();
        } catch (Exception e) {
            AppLogger.log(TAG, "saveUrl: " + e);
        }
    }

    private void showUrl() {
        ((TextView) activity.findViewById(R.id.serverUrlText)).setText(ApiUrlHelper.getInstance(activity).getBaseUrl(activity));
    }
}
