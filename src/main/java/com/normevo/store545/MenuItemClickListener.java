/*
 * Handles taps on the MainMenuTypeSeven menu list by looking up the tapped position in
 * menu.features. The login feature opens login, and tapping the feature already open refreshes it.
 * Any other feature is selected in the adapter and opened with its position stored under
 * menu_position. Exceptions are passed to an ErrorReportTask.
 */
package com.normevo.store545;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.listeners.ItemClickListener;

class MenuItemClickListener implements ItemClickListener {
    final MainMenuTypeSeven menu;

     MenuItemClickListener(MainMenuTypeSeven menu){
        this.menu=menu;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored.
        if (position >= 0) {

            try {
                // CATCH CLICK ON LOGIN FEATURE
                JSONObject jObj_feature = menu.features.getJSONObject(position);
                if (!jObj_feature.getString("feature_id").equals(menu.getResources().getString(R.string.config_login))) {

                    // Features are compared by app_feature_id, so tapping the feature that is
                    // already open refreshes it instead of opening it again.
                    if (!menu.currentFeatureId.equals(jObj_feature.getString("app_feature_id"))) {

                        if (menu.menuAdapter != null)
                            menu.menuAdapter.setSelectedPosition(position);
                        menu.selectionPending = false;
                        if (menu.features != null && menu.features.length() > position) {
                            // menu_position is written into the feature object held by
                            // menu.features itself, so it stays on that entry.
                            jObj_feature.put("menu_position", position);
                            menu.openFeature(jObj_feature);
                        }
                    } else {
                        menu.refreshCurrentFeature(false);
                    }
                } else {
                    menu.openLogin();
                }
            } catch (Exception e) {
                new ErrorReportTask(menu, e, menu.appId, menu.appToken, "").execute();
            }
        }

    }
}
