/*
 * A click listener holding a LoginRegisterActivity whose onClick is empty, so a click is accepted
 * and has no effect.
 */
package com.normevo.store545.activities;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener{

    final LoginRegisterActivity activity;
    LoginRegisterClickListener( LoginRegisterActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
    }
}
