/*
 * Click listener that gives MainMenuTypeThree the same live-stream entry as the TypeSeven version.
 * With a connection it starts LiveStreamingActivity; without one it shows the check-internet
 * message.
 */
package com.normevo.store545;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LiveStreamingActivity;

 class LiveStreamClickListenerTypeThree implements View.OnClickListener {
        final MainMenuTypeThree menu;

         LiveStreamClickListenerTypeThree(MainMenuTypeThree menu){
        this.menu=menu;
    }
        @Override
        public void onClick(View view) {
            if(menu.internetChecker.isConnected()) {
                Intent i = new Intent(menu.getApplicationContext(), LiveStreamingActivity.class);
                menu.startActivity(i);
                // Must come immediately after startActivity for the two animation resources, enter
                // then exit, to replace the default transition.
                menu.overridePendingTransition(2130772027, 2130772026);
            }
            else {
                menu.showMessage(menu.getString(R.string.check_internet));
            }
        }
    }
