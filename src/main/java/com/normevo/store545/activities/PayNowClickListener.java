/*
 * Validates the card payment form when Pay Now is tapped. If every check passes, it sends the card
 * details to the activity as a JSON-serialized CreditCard. The checks run in a fixed order: card
 * number present, card number at most 19 characters, first name, last name, CVV present, then CVV
 * length. Only the first failure is reported, so the user fixes one field per tap. Card number and
 * name errors appear on their layouts, while CVV problems are shown as a message. Any exception
 * goes to ErrorReportTask instead of escaping the click.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.shopify.buy3.CreditCard;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.common.ErrorReportTask;

class PayNowClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;
    PayNowClickListener(CardDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("CredPg-pay_now_click_listener");
            // Both values are trimmed, so surrounding spaces neither count toward the length
            // limits nor reach the request.
            String verificationCode = activity.cvvInput.getText().toString().trim();
            String cardNumber = activity.cardNumberInput.getText().toString().trim();
            if (activity.isEmpty(activity.cardNumberInput)) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(activity.getString(R.string.enter_valid_card_no));
                msg.setSpan(activity.errorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.cardNumberLayout.setError(msg);

            } else if (cardNumber.length() > 19) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(activity.getString(R.string.card_no_validation_error));
                msg.setSpan(activity.errorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.cardNumberLayout.setError(msg);
            } else if (activity.isEmpty(activity.firstNameInput)) {
                activity.cardNumberLayout.setErrorEnabled(false);
                activity.cardNumberLayout.setError("");
                activity.firstNameLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(activity.getString(R.string.enter_valid_first_name));
                msg.setSpan(activity.errorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.firstNameLayout.setError(msg);
                activity.firstNameInput.requestFocus();
            } else if (activity.isEmpty(activity.lastNameInput)) {
                activity.cardNumberLayout.setErrorEnabled(false);
                activity.cardNumberLayout.setError("");
                activity.firstNameLayout.setErrorEnabled(false);
                activity.firstNameLayout.setError("");
                activity.lastNameLayout.setErrorEnabled(true);
                SpannableString msg = new SpannableString(activity.getString(R.string.enter_valid_last_name));
                msg.setSpan(activity.errorSpan, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.lastNameLayout.setError(msg);
                activity.lastNameInput.requestFocus();
            } else if (activity.isEmpty(activity.cvvInput)) {
                clearFieldErrors();
                activity.showMessage(activity.getString(R.string.cvv_enter_validation_message));
                activity.cvvInput.requestFocus();
            } else if (verificationCode.length() < 3 || verificationCode.length() > 4) {
                clearFieldErrors();
                activity.showMessage(activity.getString(R.string.invalid_cvv));

            } else {
                clearFieldErrors();

                String firstName = activity.firstNameInput.getText().toString().trim();
                String lastName = activity.lastNameInput.getText().toString().trim();
                // Spinner positions start at 0, so position 0 becomes month "1" and position 11
                // becomes "12", with no leading zero.
                String monthVal = String.valueOf(activity.expiryMonthSpinner.getSelectedItemPosition() + 1);
                String spinValue = activity.expiryYearSpinner.getSelectedItem().toString().trim();
                // Keeps the last two characters of the year value. For a value of length 4 the
                // substring starts at index 2, and a value shorter than 2 characters is kept whole
                // because the start index is clamped at 0.
                String subval = spinValue.substring(Math.max(spinValue.length() - 2, 0));
                CreditCard model = new CreditCard(cardNumber, firstName, lastName, monthVal, subval, verificationCode);
                Gson gson = new Gson();
                String jsonModel = gson.toJson(model);
                Bundle data = new Bundle();
                data.putString("TAG", activity.getString(R.string.add));
                data.putString(activity.getString(R.string.tag_model_json), jsonModel);
                activity.sendServiceRequest(46, data);
                activity.hideKeyboard();
                // The progress dialog is shown only after the request has been dispatched and the
                // keyboard hidden.
                activity.progressDialog.show();
            }
        } catch (Exception ex) {
            new ErrorReportTask(activity, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", activity.getClass().getSimpleName()).execute();
        }
    }

    /** The card number's and the names' errors are cleared. */
    private void clearFieldErrors() {
        activity.cardNumberLayout.setErrorEnabled(false);
        activity.cardNumberLayout.setError("");
        activity.firstNameLayout.setErrorEnabled(false);
        activity.firstNameLayout.setError("");
        activity.lastNameLayout.setErrorEnabled(false);
        activity.lastNameLayout.setError("");
    }
}
