/*
 * Broadcast receiver that calls refreshMenu on the held MainMenuTypeSeven for every broadcast it
 * receives, without reading the intent.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

  class MenuRefreshReceiver extends BroadcastReceiver {
        final MainMenuTypeSeven menu;
        MenuRefreshReceiver(MainMenuTypeSeven menu){
            this.menu=menu;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            menu.refreshMenu();
        }
    }
