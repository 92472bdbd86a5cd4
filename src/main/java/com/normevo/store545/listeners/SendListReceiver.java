/*
 * Logs one feature-analytics event, with send_list set to true, through the owning
 * ProductListFragment each time a broadcast arrives, adding its appFeatureId when that is
 * non-empty.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

class SendListReceiver extends BroadcastReceiver {
    final ProductListFragment owner;

    SendListReceiver(ProductListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject analytics = new JSONObject();
            if(!TextUtils.isEmpty(owner.appFeatureId)){
                analytics.put("app_feature_id",owner.appFeatureId);
            }
            analytics.put("send_list",true);
            // Any exception while building or sending the event is caught and dropped.
            owner.sendFeatureAnalytics(analytics);
        } catch (Exception e){

        }


    }
}
