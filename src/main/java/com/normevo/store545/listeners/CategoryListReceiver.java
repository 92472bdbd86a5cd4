/*
 * Answers any broadcast by asking its CategoryFragment to request the category configuration
 * again. The request is a JSON object with the category tab tag, a send_list flag and, when set,
 * the fragment's feature id.
 */
package com.normevo.store545.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class CategoryListReceiver extends BroadcastReceiver {
    final CategoryFragment fragment;

    CategoryListReceiver(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject item = new JSONObject();
        try {
            item.put("TAG", fragment.getString(R.string.category_tab));
            item.put("send_list", true);
            // The feature id is only sent when it is neither null nor empty.
            if (!TextUtils.isEmpty(fragment.featureId)) {
                item.put("app_feature_id", fragment.featureId);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs even if a put failed, so the request may carry only the fields added before the
        // failure.
        fragment.requestCategoryConfig(item);

    }
}
