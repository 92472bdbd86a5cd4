/*
 * Click listener that passes any click to the held activity's onBackPressed, so the button behaves
 * like the system back key.
 */
package com.normevo.store545;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final MainMenuContainerActivity activity;

     BackButtonClickListener(MainMenuContainerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
