package com.normevo.store545;

import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class MenuLinkClickListenerThree implements View.OnClickListener {
        final MainMenuTypeThree menu;
        final JSONObject linkObject;
         MenuLinkClickListenerThree(MainMenuTypeThree menu, JSONObject linkObject){
            this.menu=menu;
            this.linkObject=linkObject;
        }

        @Override
        public void onClick(View v) {
            try {
                // If link_type or id is missing, the lookup throws inside the try and the click
                // only logs the error.
                menu.openLink(menu.getApplicationContext(),linkObject.getString("link_type"),linkObject.getString("id"));
            }catch (Exception e){
                Log.e(MenuLinkClickListenerThree.class.getSimpleName(), "Failed to open menu link", e);
            }
        }
    }
