package com.normevo.store545;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normevo.store545.listeners.CartAdapter;

   /**
    * Drawer toggle that refreshes the visible cart and keeps the options menu and keyboard in step
    * with drawer changes.
    */
   class MainMenuDrawerToggle extends ActionBarDrawerToggle {
        final MainMenuTypeSeven menu;
        MainMenuDrawerToggle(MainMenuTypeSeven menu,Activity activity,DrawerLayout drawerLayout,Toolbar toolbar,int openDrawerContentDescRes,int closeDrawerContentDescRes){
            super(activity,drawerLayout,toolbar,openDrawerContentDescRes,closeDrawerContentDescRes);
            this.menu=menu;
        }
        @Override public void onDrawerStateChanged(int newState) {
            // Equivalent to newState == 2 with isDrawerOpen() false for both END and START. Only
            // then is the current cart fragment refreshed.
            if (!(newState != 2 || menu.drawerLayout.isDrawerOpen(GravityCompat.END) || menu.drawerLayout.isDrawerOpen(GravityCompat.START))) {
                // The cart page (CartFragment and CartFragment2 are CartAdapter's other names).
                if (menu.currentFragment instanceof CartAdapter)
                    ((CartAdapter) menu.currentFragment).refreshCart();

            }
        }
        @Override public void onDrawerClosed(View drawerView) {
            menu.invalidateOptionsMenu();
        }

        @Override public void onDrawerOpened(View drawerView) {
            menu.invalidateOptionsMenu();
            // Clears the drawer helper's open flag only when isDrawerOpen(START) is true and the
            // flag is still set, then redraws the menu list.
            if (menu.drawerLayout.isDrawerOpen(GravityCompat.START) && menu.drawerHelper.isOpen()) {
                menu.drawerHelper.setOpen(false);
                if (menu.menuAdapter != null)
                    menu.menuAdapter.notifyDataSetChanged();
            }

            if (menu.selectionPending) {
            }

            // Hide the keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) menu.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Checks for a focused view first, since hiding the keyboard needs that view's window
            // token.
            if (menu.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(menu.getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }

        @Override public void onDrawerSlide(View drawerView, float slideOffset) {
            // Keeps the base class's slide handling.
            super.onDrawerSlide(drawerView, slideOffset);

        }
    }
