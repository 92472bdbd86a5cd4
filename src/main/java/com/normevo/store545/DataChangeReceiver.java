/*
 * Broadcast receiver that redraws the held menu's list only while the shared
 * AppConfig.menuDataChanged flag is set; this code reads the flag but does not clear it.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plobalapps.android.baselib.utils.AppConfig;

 class DataChangeReceiver extends BroadcastReceiver {
        final MainMenuTypeSeven menu;

     DataChangeReceiver(MainMenuTypeSeven menu){
            this.menu=menu;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppConfig.menuDataChanged) {
                // The adapter may not exist yet, and then nothing is redrawn.
                if (menu.menuAdapter != null)
                    menu.menuAdapter.notifyDataSetChanged();
            }
        }
    }
