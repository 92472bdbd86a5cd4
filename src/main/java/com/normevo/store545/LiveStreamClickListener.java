/*
 * Click listener that opens LiveStreamingActivity from MainMenuTypeSeven when the menu's internet
 * checker reports a connection, and otherwise shows the check-internet message.
 */
package com.normevo.store545;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LiveStreamingActivity;

class LiveStreamClickListener implements View.OnClickListener {
    final MainMenuTypeSeven menu;
     LiveStreamClickListener(MainMenuTypeSeven menu){
        this.menu=menu;
    }

    @Override
    public void onClick(View view) {
        if(menu.internetChecker.isConnected()) {
            Intent i = new Intent(menu.getApplicationContext(), LiveStreamingActivity.class);
            menu.startActivity(i);
            // Called right after startActivity so the two animation resources, enter first and
            // then exit, replace the default transition.
            menu.overridePendingTransition(2130772027, 2130772026);
        }
        else {
            menu.showMessage(menu.getString(R.string.check_internet));
        }
    }
}
