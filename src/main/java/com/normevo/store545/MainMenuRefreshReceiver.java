/*
 * On any broadcast, when the global refresh flag is set, reloads features "31" and "27" on the
 * side-menu activity and redraws the menu list.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import plobalapps.android.baselib.utils.AppConfig;

class MainMenuRefreshReceiver extends BroadcastReceiver {
    final MainMenuTypeThree mainMenu;

    MainMenuRefreshReceiver(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfig.shouldRefreshMenu) {
            this.mainMenu.loadFeature("31", (JSONObject) null);
            this.mainMenu.loadFeature("27", (JSONObject) null);
            // The redraw is skipped when the list or its adapter does not exist yet.
            if (!(this.mainMenu.menuRecyclerView == null || this.mainMenu.menuRecyclerView.getAdapter() == null)) {
                this.mainMenu.menuRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
