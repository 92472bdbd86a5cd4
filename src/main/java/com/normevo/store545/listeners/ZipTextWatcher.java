package com.normevo.store545.listeners;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

/**
 * Watches the card sheet's expiry field (zipInput, MM/YY): text in another form shows the month and
 * year error on its layout, an empty field or MM/YY clears it.
 */
class ZipTextWatcher implements TextWatcher {
    final CreditCardFragment owner;
    final ErrorTextSpan span;

    ZipTextWatcher(CreditCardFragment owner, ErrorTextSpan span) {
        this.owner = owner;
        this.span = span;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0 || s.toString().matches("\\d{2}/\\d{2}")) {
            owner.zipLayout.setErrorEnabled(false);
            owner.zipLayout.setError("");
        } else {
            owner.zipLayout.setErrorEnabled(true);
            SpannableString errorString = new SpannableString(owner.getString(R.string.please_enter_valid_month_year));
            errorString.setSpan(span, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            owner.zipLayout.setError(errorString);
        }
    }
}
