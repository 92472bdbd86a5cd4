/*
 * Opens the shop-profile feature from MainMenuTypeSeven. It first decides whether the native
 * profile is on: the preference flag must be true, and the session's customer account setting must
 * be non-empty and not equal to the disabled string. When the native profile is on, a logged-out
 * user is sent to LoginActivity for a result. In every other case, menu.features is searched for
 * the profile entry, which is then opened or refreshed as a menu tap would do.
 */
package com.normevo.store545;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;

import org.json.JSONObject;

class MenuShopProfileClickListener implements View.OnClickListener {
    final MainMenuTypeSeven menu;

     MenuShopProfileClickListener(MainMenuTypeSeven menu){
        this.menu=menu;
    }

    @Override
    public void onClick(View view) {

        // Defaults to false when the preference was never written, which sends the click down the
        // plain feature path.
        boolean isNativeProfile = menu.preferences.getBoolean(menu.getString(R.string.tag_isNativeMyProfile), false);
        // if is_native_my_profile = disabled, dont open native my profile
        if (isNativeProfile) {
            String nativeProfileSetting = menu.userSession.getCustomerAccountSettings();
            // Example: a true flag with an account setting of "" or equal to R.string.disabled
            // (case-insensitive) turns the native path off.
            if (TextUtils.isEmpty(nativeProfileSetting) || nativeProfileSetting.equalsIgnoreCase(menu.getString(R.string.disabled))) {
                isNativeProfile = false;
            }
        }

        if (isNativeProfile) {
            // Only the native path requires a login; the plain path below opens the feature for
            // any user.
            if (menu.userSession.IsUserLoggedIn()) {
                try {
                    if (menu.features != null && menu.features.length() > 0) {
                        JSONObject jobj = null;
                        // Linear search for the first entry whose feature_id equals the
                        // shop-profile config. The break at its end stops at that entry, and if
                        // nothing matches, the click has no effect.
                        for (int i = 0; i < menu.features.length(); i++) {
                            jobj = menu.features.getJSONObject(i);
                            if (jobj.getString("feature_id").equals(menu.getString(R.string.config_shop_profile))) {
                                // Same rule as a menu tap: the feature already open, compared by
                                // app_feature_id, is refreshed instead of opened again.
                                if (!menu.currentFeatureId.equals(jobj.getString("app_feature_id"))) {

                                    if (menu.menuAdapter != null)
                                        menu.menuAdapter.setSelectedPosition(i);
                                    menu.selectionPending = false;
                                    if (menu.features != null && menu.features.length() > i) {
                                        jobj.put("menu_position", i);
                                        menu.openFeature(jobj);
                                    }
                                } else {
                                    menu.refreshCurrentFeature(false);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON lookup failure on any entry ends the search and only prints the stack
                    // trace.
                    e.printStackTrace();
                }
            } else {
                // Request code 201 comes back to the menu with the login result, so a result
                // handler must use the same number; the extras mark a non-guest login and the
                // source screen.
                Intent i = new Intent(menu, LoginActivity.class);
                i.putExtra("is_guest_login", false);
                i.putExtra(menu.getString(R.string.tag_analytics_macro_source_screen), menu.getString(R.string.tag_source_screen_more));
                menu.startActivityForResult(i, 201);
                menu.overridePendingTransition(2130772027, 2130772026);
            }
        } else {
            // Non-native path: the same search and open steps as above, run without checking login
            // state.
            try {
                if (menu.features != null && menu.features.length() > 0) {
                    JSONObject jobj = null;
                    for (int i = 0; i < menu.features.length(); i++) {
                        jobj = menu.features.getJSONObject(i);
                        if (jobj.getString("feature_id").equals(menu.getString(R.string.config_shop_profile))) {
                            if (!menu.currentFeatureId.equals(jobj.getString("app_feature_id"))) {

                                if (menu.menuAdapter != null)
                                    menu.menuAdapter.setSelectedPosition(i);
                                menu.selectionPending = false;
                                if (menu.features != null && menu.features.length() > i) {
                                    jobj.put("menu_position", i);
                                    menu.openFeature(jobj);
                                }
                            } else {
                                menu.refreshCurrentFeature(false);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
