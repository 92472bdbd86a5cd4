/*
 * Opens the login screen from the side menu, but only while the login label reads exactly the
 * login string; any other label makes the tap do nothing.
 */
package com.normevo.store545;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MainMenuTypeThree mainMenu;

    LoginClickListener(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onClick(View view) {
        if (this.mainMenu.loginTextView.getText().toString().equals(this.mainMenu.getString(R.string.login))) {
            Intent intent = new Intent(this.mainMenu, LoginActivity.class);
            // Login is started as a full login, not a guest one, with the side panel as the source
            // screen for analytics.
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra(this.mainMenu.getString(R.string.tag_analytics_macro_source_screen), this.mainMenu.getString(R.string.tag_analytics_value_side_panel));
            intent.putExtra("is_guest_login", false);
            // The result comes back to the menu activity under request code 201.
            this.mainMenu.startActivityForResult(intent, 201);
            this.mainMenu.overridePendingTransition(2130772027, 2130772026);
        }
    }
}
