/*
 * Shows the side-menu activity's alert dialog with the logout message when the logout entry is
 * tapped.
 */
package com.normevo.store545;

import android.view.View;

import com.mikelau.croperino.R;

class LogoutClickListener implements View.OnClickListener {
    final MainMenuTypeThree mainMenu;

    LogoutClickListener(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onClick(View view) {
        MainMenuTypeThree mainMenuTypeThree = this.mainMenu;
        MainMenuTypeThree.showAlertDialog(mainMenuTypeThree, mainMenuTypeThree.getString(R.string.dialog_logout_message), true);
    }
}
