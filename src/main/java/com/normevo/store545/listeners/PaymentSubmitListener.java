/*
 * Checks CreditCardFragment's card form when pay is tapped and, if every check passes, starts a
 * card payment. The checks run in a fixed order and stop at the first failure, each putting a
 * spanned error on one layout. On success every layout error is cleared, and a CreditCard is built
 * and serialized with Gson. It is then sent with the checkout address through
 * CreditCardPaymentRequest, and PaymentCallback handles the result. Any exception hides the
 * progress dialog.
 */
package com.normevo.store545.listeners;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.shopify.buy3.CreditCard;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.data.checkout.Checkout;
import ecommerce.plobalapps.shopify.requests.CreditCardPaymentRequest;

class PaymentSubmitListener implements View.OnClickListener {
    final CreditCardFragment owner;
    /**
     * Span laid over the full text of every error message set here.
     */
    final ErrorTextSpan clickableSpan;

    PaymentSubmitListener(CreditCardFragment owner, ErrorTextSpan clickableSpan) {
        this.owner = owner;
        this.clickableSpan = clickableSpan;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("CredPg-pay_now_click_listener");
            // The stateInput text is the security code: its checks use the CVV messages and it is
            // passed last to CreditCard. The cityInput text is the card number. Both are trimmed.
            String state = owner.stateInput.getText().toString().trim();
            String cardNumber = owner.cityInput.getText().toString().trim();
            // Errors follow the form order: card number on firstNameLayout, first name on
            // lastNameLayout, last name on cityLayout, expiry on zipLayout, CVV on stateLayout.
            if (owner.isFieldEmpty(owner.cityInput)) {
                owner.firstNameLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.enter_valid_card_no));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.firstNameLayout.setError(errorString);
            } else if (cardNumber.length() > 19 ) {
                owner.firstNameLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.card_no_validation_error));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.firstNameLayout.setError(errorString);
            } else if (owner.isFieldEmpty(owner.firstNameInput)) {
                // The card number passed, so its error is cleared before the first-name error is
                // set.
                owner.firstNameLayout.setErrorEnabled(false);
                owner.firstNameLayout.setError("");
                owner.lastNameLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.enter_valid_first_name));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.lastNameLayout.setError(errorString);
                owner.firstNameInput.requestFocus();
            } else if (owner.isFieldEmpty(owner.lastNameInput)) {
                // Clears the card-number and first-name errors before flagging the last name.
                owner.firstNameLayout.setErrorEnabled(false);
                owner.firstNameLayout.setError("");
                owner.lastNameLayout.setErrorEnabled(false);
                owner.lastNameLayout.setError("");
                owner.cityLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.enter_valid_last_name));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.cityLayout.setError(errorString);
                owner.lastNameInput.requestFocus();
            } else if (owner.isFieldEmpty(owner.zipInput)) {
                // Clears the last-name error before flagging the expiry.
                owner.cityLayout.setErrorEnabled(false);
                owner.cityLayout.setError("");
                owner.zipLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.please_enter_valid_month_year));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                // This branch sets the expiry error without moving focus, unlike the later format
                // check.
                owner.zipLayout.setError(errorString);
            } else if (owner.isFieldEmpty(owner.stateInput)) {
                // zipLayout keeps any expiry error from an earlier tap; only the format check and
                // the final branch touch it again.
                owner.cityLayout.setErrorEnabled(false);
                owner.cityLayout.setError("");
                SpannableString errorString = new SpannableString(owner.getString(R.string.cvv_enter_validation_message));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.stateLayout.setError(errorString);
                owner.stateInput.requestFocus();
            } else if (state.length() < 3 || state.length() > 4) {
                SpannableString errorString = new SpannableString(owner.getString(R.string.invalid_cvv));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.stateLayout.setError(errorString);
                owner.stateInput.requestFocus();
            } else if (owner.zipInput.getText().toString().split("/").length < 2) {
                owner.stateLayout.setErrorEnabled(false);
                owner.stateLayout.setError("");
                owner.zipLayout.setErrorEnabled(true);
                SpannableString errorString = new SpannableString(owner.getString(R.string.please_enter_valid_month_year));
                errorString.setSpan(clickableSpan, 0, errorString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.zipLayout.setError(errorString);
                owner.zipInput.requestFocus();
            } else {
                owner.firstNameLayout.setErrorEnabled(false);
                owner.firstNameLayout.setError("");
                owner.lastNameLayout.setErrorEnabled(false);
                owner.lastNameLayout.setError("");
                owner.cityLayout.setErrorEnabled(false);
                owner.cityLayout.setError("");
                owner.stateLayout.setErrorEnabled(false);
                owner.stateLayout.setError("");
                owner.zipLayout.setErrorEnabled(false);
                owner.zipLayout.setError("");
                String firstNmae = owner.firstNameInput.getText().toString().trim();
                String lastName = owner.lastNameInput.getText().toString().trim();
                // Expiry is entered as MM/YY
                String[] splitMonthYear = owner.zipInput.getText().toString().split("/");
                // Text without a "/" is flagged by the expiry check above and never reaches
                // here.
                String month = splitMonthYear[0];
                // A two-digit year "YY" becomes "20YY"; any parts after a second "/" are ignored.
                String year = "20" + splitMonthYear[1];
                CreditCard creditCard = new CreditCard(cardNumber, firstNmae, lastName, month, year, state);
                Gson gson = new Gson();
                // The card travels as Gson JSON under the tag_model_json key, beside the add TAG.
                String json = gson.toJson(creditCard);
                Bundle extraBundle = new Bundle();
                extraBundle.putString("TAG", owner.getString(R.string.add));
                extraBundle.putString(owner.getString(R.string.tag_model_json), json);
                // The dialog is shown before the request, so PaymentCallback and the catch block
                // below can dismiss it.
                owner.progressDialog.show();
                // The SDK's current checkout address is the default; the selected address replaces
                // it only when firstLoad is false.
                Checkout.Address address = SDKUtility.getInstance(owner.activity.getApplicationContext()).getCheckoutNew().address;
                if (!owner.firstLoad && owner.selectedAddress != null) {
                    address = owner.toCheckoutAddress(owner.selectedAddress);
                }
                // The callback holds this listener, and PaymentCallback reaches the fragment
                // through it.
                new CreditCardPaymentRequest(-1, null, owner.activity.getApplicationContext(),
                        extraBundle, address, new PaymentCallback(PaymentSubmitListener.this)).execute();
                // Logged once execute() returns, without waiting for PaymentCallback.
                owner.logPaymentInitiated();
            }
        } catch (Exception e) {
            // Dismissing here covers exceptions from the checks as well as from building the
            // request.
            owner.progressDialog.dismiss();
        }
    }
}
