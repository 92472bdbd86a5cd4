/*
 * Click handler that submits the forgot-password form through submitForgotPassword, the same call
 * that the keyboard's done action makes.
 */
package com.normevo.store545.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitForgotPassword();
    }
}
