/*
 * Stores a deep-link URL built from a broadcast's "referrer" extra: the deep-link host resource, a
 * slash, then the raw referrer, e.g. host H and referrer abc give "H/abc". It is saved in
 * preferences named after the package, under the key held in the deeplink_referrer_url string
 * resource.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.utils.AppLogger;

public class ReferrerListener extends BroadcastReceiver {

    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        String rawReferrerString;

        preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        if (intent != null) {
            rawReferrerString = intent.getStringExtra("referrer");
            // A broadcast without the extra is only logged and stores nothing.
            if (rawReferrerString != null) {
                AppLogger.log("Deeplinking", "Received the following intent " + rawReferrerString);
                String deeplinkUrl = context.getString(R.string.deep_link_host)
                        + "/" + rawReferrerString;
                SharedPreferences.Editor
                        editor = preferences.edit();
                editor.putString(context.getString(R.string.deeplink_referrer_url)
                        , deeplinkUrl);
                // commit writes synchronously, so the URL is saved before onReceive returns.
                editor.commit();

                AppLogger.log("Deeplinking", "deeplink_referrer_url stored in shared pref " + deeplinkUrl);
            } else {
                AppLogger.log("Deeplinking", "rawReferrerString == null ");
            }

        }



    }
}
