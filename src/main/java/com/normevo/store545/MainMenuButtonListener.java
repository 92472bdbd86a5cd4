/*
 * Forwards a tap on the menu button to the side-menu activity's onMenuButtonClicked.
 */
package com.normevo.store545;

import android.view.View;

class MainMenuButtonListener implements View.OnClickListener {
    final MainMenuTypeThree mainMenu;

    MainMenuButtonListener(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onClick(View view) {
        this.mainMenu.onMenuButtonClicked();
    }
}
