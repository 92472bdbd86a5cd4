/*
 * Validates an email field and a confirmation field on the profile screen and, when both pass,
 * asks the owning fragment to update the account. Empty fields get an inline spanned error on
 * their TextInputLayout, while values too short or mismatched get a toast. The request goes out
 * only when the network is connected and the fragment is not already loading.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

class SignInClickListener
        implements View.OnClickListener {
    final ProfileFragment2 owner;
    final ImageView iconView;
    final EditText emailField;
    final EditText confirmField;
    final TextInputLayout emailLayout;
    final TextInputLayout confirmLayout;

    SignInClickListener(ProfileFragment2 profileFragment2, ImageView imageView, EditText editText, EditText editText2, TextInputLayout textInputLayout, TextInputLayout textInputLayout2) {
        this.owner = profileFragment2;
        this.iconView = imageView;
        this.emailField = editText;
        this.confirmField = editText2;
        this.emailLayout = textInputLayout;
        this.confirmLayout = textInputLayout2;
    }

    @Override
    public void onClick(View view) {
        boolean valid = false;
        // The icon is made visible on each tap, before any check.
        this.iconView.setVisibility(View.VISIBLE);
        String email = this.emailField.getText().toString();
        String confirmEmail = this.confirmField.getText().toString();
        boolean emailValid;
        if (TextUtils.isEmpty(email)) {

            this.emailLayout.setError("");
            this.emailLayout.requestFocus();

            String message = this.owner.getString(R.string.enter_email);
            SpannableString spannableString = new SpannableString(message);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, applying profileViewHelper as a span over
            // the whole message.
            spannableString.setSpan((Object) this.owner.profileViewHelper, 0, spannableString.length(), 33);
            this.emailLayout.setError((CharSequence) spannableString);
            this.emailLayout.setErrorEnabled(true);
            emailValid = false;
        } else {
            if (email.length() <= 5) {
                this.owner.showToast(this.owner.getString(R.string.please_enter_a_valid_mail));
                emailValid = false;
            } else {
                emailValid = true;
            }
            this.emailLayout.setErrorEnabled(false);
        }

        // The confirmation is checked for emptiness only when the email passed; with a bad email
        // the else branch runs instead.
        if (emailValid && TextUtils.isEmpty(confirmEmail)) {
            this.confirmLayout.setError("");
            this.confirmLayout.requestFocus();

            String message = this.owner.getString(R.string.enter_confirm_email);
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan((Object) this.owner.profileViewHelper, 0, spannableString.length(), 33);
            this.confirmLayout.setError((CharSequence) spannableString);
            this.confirmLayout.setErrorEnabled(true);
        } else {
            // With an empty email, valid ends false because emailValid is already false.
            if (!TextUtils.isEmpty(email)) {
                if (confirmEmail.length() <= 5) {

                    this.owner.showToast(this.owner.getString(R.string.please_enter_a_valid_mail));
                    emailValid = false;

                } else if (!email.trim().equals(confirmEmail.trim())) {

                    this.owner.showToast(this.owner.getString(R.string.emails_do_not_match));
                    emailValid = false;

                }
            }
            this.confirmLayout.setErrorEnabled(false);
            valid = emailValid;
        }

        if (valid) {

            // Connected but still loading also shows the internet-unavailable toast.
            if (this.owner.networkHelper.isConnected() && !this.owner.isLoading) {
                // Sends the confirmation text, which matches the email once trimmed.
                this.owner.requestAccountUpdate(confirmEmail);
            } else {
                this.owner.showToast(this.owner.getString(R.string.internet_unavailble));
            }
        }
    }
}
