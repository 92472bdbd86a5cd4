/*
 * Checks and submits a coupon code typed into a field on the cart screen's bottom sheet. An empty
 * entry or a missing connection shows a styled error on the input layout. Otherwise the form is
 * locked, with a progress layout in place of the apply button. An ApplyCouponRequest then runs on
 * the io scheduler, and its result is observed on the main thread by a CouponApplySubscriber that
 * gets this listener, the final code and the suffix.
 */
package com.normevo.store545.listeners;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.requests.coupon.ApplyCouponRequest;
import plobalapps.android.baselib.utils.AppConfig;

class CouponApplyListener implements View.OnClickListener {
    final CartAdapter fragment;
    final EditText input;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    CouponApplyListener(CartAdapter cartFragment, EditText editText, TextInputLayout textInputLayout, RelativeLayout relativeLayout, TextView textView, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.fragment = cartFragment;
        this.input = editText;
        this.inputLayout = textInputLayout;
        this.progressLayout = relativeLayout;
        this.applyButton = textView;
        this.dialog = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.log("CarPg-showApplyCouponDialog-tv_proceed_button");
            // Whitespace is trimmed, so an entry of only spaces counts as empty.
            String trim = input.getText().toString().trim();
            if (trim.isEmpty()) {
                inputLayout.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(fragment.getString(R.string.enter_coupon));
                // The ErrorTextSpan covers the whole message, from 0 to its length, so the entire
                // error is drawn in the app typeface.
                spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(spannableString);
            } else if (!fragment.networkHelper.isConnected()) {
                inputLayout.setErrorEnabled(true);
                SpannableString spannableString2 = new SpannableString(fragment.getString(R.string.internet_unavailble));
                spannableString2.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(spannableString2);
            } else {
                // Clearing and disabling the error removes any message left by an earlier attempt.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                // Disabling the field stops the code from being edited while the request is in
                // flight.
                input.setEnabled(false);
                // The stored mobile-discount tag, empty by default, is appended unless the code
                // already contains it. For example, SAVE with a tag of X is sent as SAVEX, and
                // SAVEX stays SAVEX.
                String string = fragment.prefs.getString(fragment.getString(R.string.tag_mobile_discount), "");
                if (!TextUtils.isEmpty(string) && !trim.contains(string)) {
                    trim = trim + string;
                }
                new ApplyCouponRequest(fragment.activity.getApplicationContext(), trim).execute().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CouponApplySubscriber(this, trim, string));
            }
        } catch (Exception unused) {
        }
    }
}
