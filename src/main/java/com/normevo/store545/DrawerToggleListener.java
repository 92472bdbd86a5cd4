/*
 * Drawer toggle for the side-menu activity: opening or closing the drawer invalidates the options
 * menu so it is rebuilt, and opening also hides the soft keyboard.
 */
package com.normevo.store545;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggleListener extends ActionBarDrawerToggle {
    final MainMenuTypeThree mainMenu;

    DrawerToggleListener(MainMenuTypeThree mainMenuTypeThree, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int i, int i2) {
        super(activity, drawerLayout, toolbar, i, i2);
        this.mainMenu = mainMenuTypeThree;
    }

    @Override
    public void onDrawerOpened(View view) {
        MainMenuTypeThree mainMenuTypeThree = this.mainMenu;
        mainMenuTypeThree.invalidateOptionsMenu();
        // "input_method" is the input method service; the keyboard is hidden only when a view has
        // focus, since that supplies the window token.
        InputMethodManager inputMethodManager = (InputMethodManager) mainMenuTypeThree.getSystemService("input_method");
        if (mainMenuTypeThree.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(mainMenuTypeThree.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        this.mainMenu.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float f) {
        // Keeps the base class's slide handling, which animates the toolbar's drawer icon.
        super.onDrawerSlide(view, f);
    }

    /**
     * State changes need no handling here.
     */
    @Override
    public void onDrawerStateChanged(int i) {
    }
}
