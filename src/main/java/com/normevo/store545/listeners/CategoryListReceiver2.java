/*
 * On each broadcast, builds a category list request and asks the fragment to fetch the categories
 * again.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class CategoryListReceiver2 extends BroadcastReceiver {

    final CategoryFragment3 fragment;

    CategoryListReceiver2(CategoryFragment3 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /**
         * Request the list of categories again
         */
        JSONObject obj = new JSONObject();
        try {
            obj.put("TAG", fragment.getString(R.string.category_tab));
            obj.put("send_list", true);
            // app_feature_id is added only when the fragment has a non-empty feature id; otherwise
            // the request carries just the tag and send_list.
            if (!TextUtils.isEmpty(fragment.featureId)) {
                obj.put("app_feature_id", fragment.featureId);
            }
        } catch (Exception e) {
            // A failing put is caught and discarded, and fetchCategories below still runs with
            // whatever keys were already added.
            e.getMessage();
        }
        fragment.fetchCategories(obj);

    }
}
