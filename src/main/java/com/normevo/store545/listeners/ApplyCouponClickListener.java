/*
 * Handles the apply tap on the coupon sheet. A blank code or an offline device shows an error on
 * the input layout. Otherwise the listener locks the input, shows the progress view and sends an
 * apply request. The request runs on the io scheduler, and its result reaches CouponApplyObserver
 * on the main thread. That observer reads this listener's fields to restore the views or close the
 * dialog.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.Spanned;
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

class ApplyCouponClickListener implements View.OnClickListener {
    final CartAdapter fragment;
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    final EditText couponInput;
    final TextInputLayout couponLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ApplyCouponClickListener(CartAdapter fragment, EditText couponInput,
                             TextInputLayout couponLayout, RelativeLayout progressLayout,
                             TextView applyButton, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.couponInput = couponInput;
        this.couponLayout = couponLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker.log("CarPg-showApplyCouponDialog-tv_proceed_button");
            // Trimming makes a whitespace-only entry count as empty, so it gets the invalid-coupon
            // error instead of a request.
            String couponText = couponInput.getText().toString().trim();
            if (couponText.isEmpty()) {
                couponLayout.setErrorEnabled(true);
                SpannableString spannable = new SpannableString(fragment.getString(R.string.invalid_coupon));
                // The span runs from 0 to the full length, so the whole message is drawn with the
                // app typeface.
                spannable.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(spannable);
            } else if (!fragment.connectivity.isConnected()) {
                couponLayout.setErrorEnabled(true);
                SpannableString spannable = new SpannableString(fragment.getString(R.string.internet_unavailble));
                spannable.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(spannable);
            } else {
                // Clears any earlier error, then swaps the button for the progress view and
                // disables the input so the code can't be resent while a request is pending.
                // CouponApplyObserver.onError reverses these three changes.
                couponLayout.setError("");
                couponLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                couponInput.setEnabled(false);
                String suffix = fragment.prefs.getString(fragment.getString(R.string.tag_mobile_discount), "");
                // The stored suffix is added only when it is non-empty and not already in the
                // code. For example, with suffix "-APP", "SAVE10" becomes "SAVE10-APP", while
                // "SAVE10-APP" is left as is.
                if(!TextUtils.isEmpty(suffix) && !couponText.contains(suffix))
                    couponText = couponText + suffix;
                // The observer gets the sent code and the suffix, so on failure it can strip the
                // suffix and try again.
                new ApplyCouponRequest(fragment.activity.getApplicationContext(), couponText).execute()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CouponApplyObserver(this, couponText, suffix));
            }
        } catch (Exception e) {

        }
    }
}
