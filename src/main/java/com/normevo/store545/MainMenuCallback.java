package com.normevo.store545;

import com.squareup.picasso.Callback;

/**
 * Implements Callback with no action on either outcome; tied to one menu activity.
 */
class MainMenuCallback implements Callback {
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
