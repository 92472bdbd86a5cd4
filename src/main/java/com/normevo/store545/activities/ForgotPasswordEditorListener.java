/*
 * Lets the keyboard's done key submit the forgot-password form. Done hides the soft keyboard and
 * calls submitForgotPassword, and every other editor action is left to the default handling.
 */
package com.normevo.store545.activities;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgotPasswordEditorListener implements TextView.OnEditorActionListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordEditorListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if (6 != actionId) {
            // Returning false lets the TextView apply its default behaviour for other actions.
            return false;
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
        this.activity.submitForgotPassword();
        // Returning true marks the done action as consumed.
        return true;
    }
}
