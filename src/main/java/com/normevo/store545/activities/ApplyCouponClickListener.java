/*
 * Validates and submits a discount coupon code from the shipping charges screen. The trimmed input
 * is checked first for emptiness, then for connectivity, and each failure is shown as a styled
 * error on the input layout. On success the error is cleared and the progress layout replaces the
 * apply button. The input is then locked and the code goes to the activity's service with request
 * code 35. Exceptions are handed to an error reporting task.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.common.ErrorReportTask;

class ApplyCouponClickListener implements View.OnClickListener {

    final ShippingChargesActivity activity;
    final EditText searchText;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ApplyCouponClickListener(ShippingChargesActivity activity, EditText searchText, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.searchText = searchText;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log(activity.TAG + "showApplyCouponDialog-tv_proceed_button");
            // Trimming makes whitespace-only input count as empty, so "   " gets the enter-coupon
            // error.
            String email = searchText.getText().toString().trim();
            if (email.isEmpty()) {
                inputLayout.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(activity.getString(R.string.enter_coupon));
                // The span runs from 0 to the message length, so the whole error text is drawn in
                // the app typeface through ErrorTextSpan.
                spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(spannableString);
            } else if (!activity.connectionDetector.isConnected()) {
                inputLayout.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(activity.getString(R.string.internet_unavailble));
                spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(spannableString);
            } else {
                // Clearing the text before disabling the error keeps an earlier message from
                // lingering.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                // Hiding the button and disabling the field block a second submit while the
                // request is pending. This listener never turns them back, so they stay this way
                // until other code resets them.
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                searchText.setEnabled(false);
                Bundle bundle = new Bundle();
                // The tag is stored with putSerializable while the code uses putString; both
                // values are Strings.
                bundle.putSerializable("TAG", activity.getString(R.string.tag_apply));
                bundle.putString(activity.getString(R.string.tag_code), email);
                // Request code 35 sets this apart from the gift card listener, which sends the
                // same bundle shape with 45.
                activity.sendServiceRequest(35, bundle);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.getClass().getSimpleName()).execute();
        }
    }
}
