/*
 * Validates and submits a gift card code typed into the cart's coupon sheet.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.operations.GiftCardRequest;
import plobalapps.android.baselib.utils.AppConfig;

class GiftCouponApplyListener implements View.OnClickListener {
    final CartAdapter owner;
    final EditText couponEditText;
    final TextInputLayout couponLayout;
    final RelativeLayout loadingLayout;
    final TextView applyButton;
    final BottomSheetDialog dialog;

    GiftCouponApplyListener(CartAdapter owner, EditText couponEditText,
                            TextInputLayout couponLayout,
                            RelativeLayout loadingLayout,TextView applyButton, BottomSheetDialog dialog) {
        this.owner = owner;
        this.couponEditText = couponEditText;
        this.couponLayout = couponLayout;
        this.loadingLayout = loadingLayout;
        this.applyButton = applyButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log("CarPg-showGiftCouponDialog-tv_proceed_button");
        // Surrounding spaces are trimmed, so a code of only spaces counts as empty.
        String str = couponEditText.getText().toString().trim();

        // Checks run in a fixed order and the first failure wins: empty code, then no network,
        // then a code already present in AppConfig.appliedGiftCards. Each failure shows its
        // message on the input layout, with the error span covering the whole message.
        if (str.isEmpty()) {
            couponLayout.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(owner.getString(R.string.whoops_please_try_again));
            spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), 33);
            couponLayout.setError(spannableString);
        } else if (!owner.networkHelper.isConnected()) {
            couponLayout.setErrorEnabled(true);
            SpannableString spannableString2 = new SpannableString(
                    owner.getString(R.string.internet_unavailble));
            spannableString2.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString2.length(),
                    33);
            couponLayout.setError(spannableString2);
        } else if (AppConfig.appliedGiftCards.contains(str)) {
            couponLayout.setErrorEnabled(true);
            SpannableString spannableString3 = new SpannableString(
                    owner.getString(R.string.gift_card_already_applied));
            spannableString3.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString3.length(),
                    33);
            couponLayout.setError(spannableString3);
        } else {
            // On a valid code the error is cleared, the loader replaces the apply button and the
            // field is locked, so the code cannot be edited or resubmitted while the check runs.
            couponLayout.setErrorEnabled(false);
            couponLayout.setError("");
            loadingLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            couponEditText.setEnabled(false);
            // The check runs on the io scheduler and its result is delivered on the main thread,
            // because GiftCodeObserver gets this listener and therefore has access to the views it
            // holds.
            new GiftCardRequest(owner.activity.getApplicationContext()).checkGiftCard(str).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GiftCodeObserver(this));
        }
    }
}
