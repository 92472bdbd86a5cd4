/*
 * Broadcast receiver that acts only while the held menu reports an internet connection. In that
 * case it clears the search when a SearchFragment is showing and reloads the cart feature when a
 * CartAdapter fragment is showing.
 */
package com.normevo.store545;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.SearchFragment;
import com.normevo.store545.listeners.CartAdapter;

  class CartReceiver extends BroadcastReceiver
    {
        final MainMenuTypeThree menu;
         CartReceiver(MainMenuTypeThree menu){
            this.menu=menu;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Exceptions thrown by the checks or the reloads are caught and dropped, so onReceive
            // returns normally.
            try {
                if(this.menu.internetChecker.isConnected()) {
                    if(this.menu.currentFragment != null && this.menu.currentFragment instanceof SearchFragment){
                        this.menu.clearSearch();
                    }

                    if(this.menu.currentFragment != null && this.menu.currentFragment instanceof CartAdapter){
                        this.menu.reloadFeature(true,this.menu.getString(R.string.config_shop_cart));
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
