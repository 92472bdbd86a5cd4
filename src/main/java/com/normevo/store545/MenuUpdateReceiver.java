/*
 * Broadcast receiver that calls updateMenu on the held MainMenuTypeSeven for any broadcast; the
 * intent's action and extras are not read.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuUpdateReceiver extends BroadcastReceiver {
        final MainMenuTypeSeven menu;
        MenuUpdateReceiver(MainMenuTypeSeven menu) {
            this.menu=menu;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            menu.updateMenu();
        }
    }
