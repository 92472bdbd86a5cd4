/*
 * Validates the profile form when its submit view is clicked and, if the required fields are
 * filled, asks the fragment to update the profile. The fields are checked in a fixed order: first
 * name, then last name, then phone. Each later check runs only while isSubmit is still true, so at
 * most one field shows an error and takes focus per click. Submission also needs a network
 * connection; without one a toast is shown instead.
 */
package com.normevo.store545.listeners;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class CheckoutFormClickListener implements View.OnClickListener {

    final ProfileFragment3 fragment;

    CheckoutFormClickListener(ProfileFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Emptiness is the only test applied to each field, so a value made only of spaces passes.
        String firstName = fragment.binding.firstNameInput.getText().toString();
        String secondName = fragment.binding.lastNameInput.getText().toString();
        String phoneNumber = fragment.binding.phoneInput.getText().toString();
        String dateOfBirth = fragment.binding.dobInput.getText().toString();
        boolean isSubmit = true;
        if (TextUtils.isEmpty(firstName)) {
            fragment.binding.firstNameLayout.setError("");
            fragment.binding.firstNameLayout.requestFocus();
            String error = fragment.getString(R.string.enter_first_name);
            SpannableString errorText = new SpannableString(error);
            // The fragment's productFormView object is attached as a span from 0 to the message
            // length, so whatever it applies covers the whole error text.
            errorText.setSpan(
                    fragment.productFormView,
                    0,
                    errorText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.binding.firstNameLayout.setError(errorText);
            fragment.binding.firstNameLayout.setErrorEnabled(true);
            isSubmit = false;
        } else {
            // Disabling the error here stops an earlier click's message from lingering once the
            // field is filled.
            fragment.binding.firstNameLayout.setErrorEnabled(false);
        }

        // Example: with both names empty, the first name check sets isSubmit to false, so this
        // branch is skipped and the else clears any last name error; only the first name is
        // flagged.
        if (isSubmit && TextUtils.isEmpty(secondName)) {
            fragment.binding.lastNameLayout.setError("");
            fragment.binding.lastNameLayout.requestFocus();
            String error = fragment.getString(R.string.enter_valid_first_name);
            SpannableString errorText = new SpannableString(error);
            errorText.setSpan(
                    fragment.productFormView,
                    0,
                    errorText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.binding.lastNameLayout.setError(errorText);
            fragment.binding.lastNameLayout.setErrorEnabled(true);
            isSubmit = false;
        } else {
            fragment.binding.lastNameLayout.setErrorEnabled(false);
        }

        if (isSubmit && TextUtils.isEmpty(phoneNumber)) {
            fragment.binding.phoneLayout.setError("");
            fragment.binding.phoneLayout.requestFocus();
            String error = fragment.getString(R.string.enter_valid_last_name);
            SpannableString errorText = new SpannableString(error);
            errorText.setSpan(
                    fragment.productFormView,
                    0,
                    errorText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.binding.phoneLayout.setError(errorText);
            fragment.binding.phoneLayout.setErrorEnabled(true);
            isSubmit = false;
        } else {
            fragment.binding.phoneLayout.setErrorEnabled(false);
        }

        if (isSubmit) {
            // Connectivity is checked only after all three fields pass, so an offline user still
            // sees field errors first.
            if (fragment.networkHelper.isConnected()) {
                // The email is taken straight from its input without validation, and the phone and
                // date of birth are not passed on.
                fragment.updateProfile(
                        fragment.binding.emailInput.getText().toString(),
                        firstName,
                        secondName
                );
            } else {
                fragment.showToast(fragment.getString(R.string.internet_unavailble));
            }
        }
    }
}
