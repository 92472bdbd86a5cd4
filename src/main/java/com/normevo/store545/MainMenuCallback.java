package com.normevo.store545;

import c.e.a.l;

/**
 * Implements l with no action on either outcome; tied to one menu activity.
 */
class MainMenuCallback implements l {
    final MainMenuTypeThree mainMenu;

    MainMenuCallback(MainMenuTypeThree mainMenuTypeThree) {
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
